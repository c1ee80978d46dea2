/*
 * Classifies firmware against version bounds; only CURRENT and BELOW_CURRENT count as compatible.
 */
package uk.co.mivoza.squash.model

enum class FirmwareStatus {
    BELOW_MIN, BELOW_CURRENT, CURRENT, ABOVE_CURRENT;

    private val isCompatible: Boolean get() = this == CURRENT || this == BELOW_CURRENT
    val isNotCompatible: Boolean get() = !isCompatible
}
