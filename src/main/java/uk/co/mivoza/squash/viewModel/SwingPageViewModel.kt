/*
 * Prepares display text for one swing metric of a rated shot set, picked by position, and lets the
 * user add the metric to the radar or remove it. All text is fixed at construction; only inRadar
 * changes afterwards, and each change is signalled by an empty value on modelChanged.
 */
package uk.co.mivoza.squash.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.domain.SwingPhase
import uk.co.mivoza.squash.support.units.NameLength

class SwingPageViewModel(shotSet: RatedShotSet, position: Int): ViewModel() {

    val title: String
    val units: String
    val description: String
    val phasePosition: Int
    val modelChanged = MutableLiveData<Void>()

    /**
     * Throws ClassCastException if the entry at position is not a Metric.
     */
    private val factor: Metric = shotSet.swingMetrics[position] as Metric

    var inRadar: Boolean
        private set

    val target: String
    val actual: String
    val fix: String

    init {
        description = factor.description
        title = factor.title
        units = factor.unit.getName(NameLength.MED)
        // Falls back to ordinal 0 when no phase contains the metric.
        phasePosition = SwingPhase.containing(factor)?.ordinal ?: 0
        inRadar = shotSet.radarMetrics.contains(factor)
        val target = shotSet.target?.getMedian(factor)
        this.target = target?.let{factor.toString(it)} ?: "-"
        val actual = shotSet.getMedian(factor)
        this.actual = if (shotSet.hasShots) factor.toString(actual) else "-"
        // Equal values pick fixHigh: actual 3 against target 5 gives fixLow, and 5 against 5 gives
        // fixHigh. Without a target or shots, fix is empty.
        this.fix = if ((target != null) && shotSet.hasShots)
            if (actual < target) factor.fixLow else factor.fixHigh
            else ""
    }

    fun addToRadar() {
        SQUASH.settings.addToRadar(factor)
        swapInRadar()
    }

    fun removeFromRadar(): Boolean {
        val res = SQUASH.settings.removeFromRadar(factor)
        // The flag flips only when settings report that the metric was removed.
        if (res) swapInRadar()
        return res
    }

    private fun swapInRadar() {
        inRadar = !inRadar
        // setValue must run on the main thread; the null payload only serves as a change signal.
        modelChanged.value = null
    }

}
