package uk.co.mivoza.squash.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.domain.Quantity
import uk.co.mivoza.squash.support.types.MetricGroup
import uk.co.mivoza.squash.support.types.ReferenceMatches

/**
 * Holds the match at `position` in the feed for every fragment of the match graph, and the
 * matches its values are compared with.
 */
class MatchViewModel(position: Int) : ViewModel() {

    companion object {
        /**
         * Percentiles bounding the five bands of a scale (very low, low, medium, high, very high).
         */
        private val SCALE_PERCENTILES = listOf(10, 30, 70, 90)
    }

    /**
     * The match is taken once, so items later added to the head of the feed do not change it.
     */
    private val currMatchMLD = MutableLiveData(SQUASH.feedRepository.model.feed[position] as Match)
    val currMatchLD: LiveData<Match> = currMatchMLD
    val currMatch: Match get() = currMatchMLD.value!!

    /**
     * Kept in the settings. A change is published again so observers refresh the percentiles.
     */
    var compareTo: ReferenceMatches
        get() = SQUASH.settings.compareTo
        set(value) {
            SQUASH.settings.compareTo = value
            SQUASH.settingsRepository.update(SQUASH.settings)
            currMatchMLD.value = currMatch
        }

    // The metric group whose stats the metric pages show
    var group = MetricGroup.FITNESS

    val stats: List<Quantity> get() = currMatch.statsFor(group)

    // The user's own matches that have stats, this one included
    private val myMatches: List<Match> by lazy {
        SQUASH.feedRepository.model.feed.filterIsInstance<Match>().filter { it.hasDetails }
    }

    fun getPercentile(qty: Quantity): Int =
        when (compareTo) {
            ReferenceMatches.MINE -> qty.percentilePersonal(myMatches)
            ReferenceMatches.OTHERS -> qty.percentileStandard()
        }

    /**
     * The four values at the band boundaries, lowest first; null when there is nothing to compare
     * with.
     */
    fun getScale(metric: Metric): List<Float>? =
        when (compareTo) {
            ReferenceMatches.MINE ->
                myMatches.map { match -> match.allQty.first { it.metric == metric }.value }
                    .sorted()
                    .takeIf { it.isNotEmpty() }
                    ?.let { values -> SCALE_PERCENTILES.map { values[it * (values.size - 1) / 100] } }
            ReferenceMatches.OTHERS ->
                metric.stats?.let { stats -> SCALE_PERCENTILES.map { stats.percentiles[it] } }
        }
}
