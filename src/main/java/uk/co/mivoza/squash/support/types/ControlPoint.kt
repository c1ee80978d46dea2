/*
 * Control commands, each paired with a one-character command code.
 */
package uk.co.mivoza.squash.support.types

enum class ControlPoint(val cmdCode: Char) {

	NO_OP('\u0000'),
	SPLIT_SESSION('e'),

	FW_PREPARE('p'),
	FW_COMMIT('c'),

	STANDBY('t'),
	SHUTDOWN('h'),
	RESET('r'),

	ERASE_ERRORS('z');
}
