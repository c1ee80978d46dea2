/*
 * Describes a seek bar's range, optional step size and starting value.
 */
package uk.co.mivoza.squash.model.guide

data class SeekBarData(val from: Float, val to: Float, val step: Float?, val initial: Float)
