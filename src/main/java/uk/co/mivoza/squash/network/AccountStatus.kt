package uk.co.mivoza.squash.network

/**
* The account status of the current user signed in.
*/
enum class AccountStatus { UNKNOWN, OFF_LINE, UNVERIFIED, BROWSER, OWNER}
