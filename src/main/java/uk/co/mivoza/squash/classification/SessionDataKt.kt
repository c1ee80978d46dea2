package uk.co.mivoza.squash.classification

/**
 * Equals 65535, the largest value an unsigned 16-bit field holds.
 */
const val SES_MARKER_ID = 0xFFFF
