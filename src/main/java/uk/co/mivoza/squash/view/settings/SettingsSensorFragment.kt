/*
 * Shows read-only details of the current sensor, read once from SQUASH.sensor when the view is
 * created, and lets the user reset its sync point. The reset runs only after the user confirms in
 * a dialog, and it sets both stored counters to zero through the sensor repository.
 */
package uk.co.mivoza.squash.view.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.SettingsSensorBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.view.BaseFragment
import java.util.Locale

/**
 * Settings Sensor Tab
 */
class SettingsSensorFragment : BaseFragment<SettingsSensorBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SettingsSensorBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sensor = SQUASH.sensor

        binding.apply {
            modelNumTextView.text = sensor.modelNumber
            serialNumTextView.text = sensor.serialNumber
            hardwareRevTextView.text = sensor.hardwareRevision
            firmwareRevTextView.text = sensor.firmwareRevision
            // The PIN is zero-padded to six digits with a fixed locale so the digits are not
            // localised; for example, 4321 shows as 004321.
            pinTextView.text = String.format(Locale.UK,"%06d", sensor.pin)
            addressTextView.text = sensor.bdAddress

            // Formats the synced session and impact counts into one string resource.
            syncPointTextView.text = getString(
                R.string.SETTINGS_sync_point_value_done,
                sensor.numSyncedSessions,
                sensor.numSyncedImpacts
            )

            resetSyncPoint.setOnClickListener {
                alertConfirm(getString(R.string.SETTINGS_CONF_reset_sync_point)) {
                    SQUASH.sensorRepository.updateSyncPoint(0, 0)
                }
            }
        }
    }
}
