/*
 * Builds the navigation action from the metric screen to a metric page, carrying only the page
 * position.
 */
package uk.co.mivoza.squash.view.metric

import android.os.Bundle
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class MetricFragmentDirections private constructor() {
    private data class ActionMetricFragmentToMetricPageFragment(
            val position: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_metricFragment_to_metricPageFragment

        /**
         * A fresh bundle holds just the position; MetricFragment copies it onto every page it
         * creates.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("position", this.position)
            return result
        }
    }

    companion object {
        fun actionMetricFragmentToMetricPageFragment(position: Int): NavDirections =
                ActionMetricFragmentToMetricPageFragment(position)
    }
}
