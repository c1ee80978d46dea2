/*
 * Two-value enum with no extra data or behaviour attached.
 */
package uk.co.mivoza.squash.support.types

enum class Gender {

	MALE,
	FEMALE;
}
