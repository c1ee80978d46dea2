/*
 * A line page that plots the in-rally shot rate, converted to shots per minute and smoothed,
 * against the shot index.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.Entry

import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.units.Units

class MetricPacePageFragment : MetricLinePageFragment() {

    /**
     * These cumulative shot counts share the shot-index x scale of chartEntries, so the game
     * markers line up with the plotted points.
     */
    override val splitGamesOn: List<Int> get() = stats.perGameCumulativeInRallyShots
    override val chartDescription : String get() = "shots/min x shots"

    override val chartEntries: List<Entry>
        get() = with(Maths) {
            stats.perInRallyShotRate
                .map { Units.SHOTS_PER_MINUTE.fromBase(it)}
                .let { smooth(it, 11) }     // smooth over an 11 shot window
                .mapIndexed { i, pace -> Entry(i.toFloat(), pace.toFloat())}
        }
}
