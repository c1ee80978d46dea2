/*
 * Gives the time in seconds that goals measure against; outside debug builds it is real time
 * elapsed since this object was first loaded.
 */
package uk.co.mivoza.squash.model.guide

import uk.co.mivoza.squash.BuildConfig

object AppTime {
    private const val MS2S = 1_000
    private const val NS2MS = 1_000_000L

    private val appStartTime = System.nanoTime()
    private var currentTime = 0f

    /**
     * Integer division drops any part of a millisecond.
     */
    private fun milliTime() = (System.nanoTime() - appStartTime) / NS2MS

    // Debug builds use a clock that is advanced manually through passTime
    fun now(): Float = if (BuildConfig.BUILD_TYPE == "debug") {
        currentTime
    } else {
        milliTime().toFloat() / MS2S
    }

    fun passTime(elapsed: Float) {
        currentTime += elapsed
    }
}
