/*
 * Tracks a sensor connection from free through connecting to success or failure.
 */
package uk.co.mivoza.squash.support.types

enum class SensorState {
    FREE,
    CONNECTING,
    IN_PROGRESS,
    FAILED,
    SUCCEEDED,
}
