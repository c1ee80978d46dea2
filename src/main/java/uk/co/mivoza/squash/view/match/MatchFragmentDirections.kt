/*
 * Builds the navigation requests that leave the match screen. Each companion factory wraps its
 * arguments in a private data class, whose action id picks the graph action and whose getArguments
 * packs the values into a Bundle under fixed keys. The outer class cannot be instantiated, so
 * callers use only the factories, as MatchStatsFragment's dial click handler does.
 */
package uk.co.mivoza.squash.view.match

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.types.MetricGroup

class MatchFragmentDirections private constructor() {
    /**
     * As a data class, two requests built from the same position and statType compare equal.
     */
    private data class ActionMatchFragmentToMetricFragment(
        val position: Int,
        val statType: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_matchFragment_to_metricFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("position", this.position)
            result.putString("statType", this.statType)
            return result
        }
    }

    private data class ActionMatchFragmentToMatchStatsFragment(
        val metricGroup: MetricGroup
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_matchFragment_to_matchStatsFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // MetricGroup is tested at runtime: Parcelable is checked first, then Serializable,
            // which covers any Java enum. The key matches the one
            // MatchStatsFragmentArgs.fromBundle reads.
            if (Parcelable::class.java.isAssignableFrom(MetricGroup::class.java)) {
                result.putParcelable("metricGroup", this.metricGroup as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MetricGroup::class.java)) {
                result.putSerializable("metricGroup", this.metricGroup as Serializable)
            } else {
                throw UnsupportedOperationException(MetricGroup::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionMatchFragmentToMetricFragment(position: Int, statType: String):
                NavDirections = ActionMatchFragmentToMetricFragment(position, statType)

        fun actionMatchFragmentToMatchStatsFragment(metricGroup: MetricGroup):
                NavDirections = ActionMatchFragmentToMatchStatsFragment(metricGroup)
    }
}
