package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry

class MetricLongestRallyPageFragment : MetricLinePageFragment() {
    override val chartDescription: String = "seconds x rallies"

    /**
     * Game boundaries are given in rallies, matching the rally-indexed x.
     */
    override val splitGamesOn: List<Int> get() = stats.perGameCumulativeRallies

    /**
     * Rally durations are not smoothed, so the longest rally shows as the highest point.
     */
    override val chartEntries: List<Entry>
        get() = stats.perRallyDuration.mapIndexed { i, d -> Entry(i.toFloat(), d) }

    override val limitLines: List<LimitLine>
        get() = listOf(LimitLine(stats.longestRallyByTime, "longest"))
}
