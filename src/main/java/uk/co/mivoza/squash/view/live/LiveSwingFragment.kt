/*
 * Base for live fragments that offer a drop-down to pick the swing metric. A subclass must call
 * setUpSwingControls with its root view and the TextInputLayout id before updateUI runs, because
 * updateUI reads the lateinit fields set there. Picking an item writes the metric to
 * vmodel.swingStat, and updateUI shows the current one.
 */
package uk.co.mivoza.squash.view.live

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ArrayAdapter
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.ArrayAdapterNoFilter
import uk.co.mivoza.squash.support.domain.Metric

abstract class LiveSwingFragment<T : ViewBinding> : LiveBaseFragment<T>() {

    private lateinit var swingFactorSpinner: TextInputLayout
    private lateinit var swingFactorAdapter: ArrayAdapter<Metric>

    override fun updateUI() {
        super.updateUI()
        val metric = vmodel.swingStat
        // Only an AutoCompleteTextView inside the layout is updated; passing false to setText
        // stops the text from filtering the list.
        swingFactorSpinner.editText?.apply{
            (this as? AutoCompleteTextView)?.apply {
                setText(metric.toString(), false)
            }
        }
    }

    //region SwingFactor list

    fun setUpSwingControls(rootView: View, spinnerId: Int) {
        val factorSpinner = rootView.findViewById<TextInputLayout>(spinnerId)
        swingFactorSpinner = factorSpinner
        // The adapter lists vmodel.shotSet.swingMetrics as they stand at setup time.
        swingFactorAdapter = ArrayAdapterNoFilter(
            requireContext(), R.layout.app_spinner,
           vmodel.shotSet.swingMetrics
        )

        factorSpinner.editText?.apply{
            (this as? AutoCompleteTextView)?.apply {
                setAdapter(swingFactorAdapter)
                // The click position indexes the same list that the adapter was built from, so it
                // maps straight back to a metric.
                setOnItemClickListener { _, _, position, _ ->
                    // convert actual position into new swing metric
                    val metric = vmodel.shotSet.swingMetrics[position]
                    // update view-model
                    vmodel.swingStat = metric
                    setText(metric.toString(), false)
                }
            }
        }
    }

    //endregion
}
