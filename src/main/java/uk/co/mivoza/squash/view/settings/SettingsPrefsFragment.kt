/*
 * Binds each preference control to the shared settings object. When the view is created, each
 * control is preset from the current value and given a listener that writes the new choice into
 * that object and persists it at once through settingsRepository.update. Every handler mutates the
 * same settings instance and hands the whole object to the repository, not a single field. The
 * three dropdowns map the clicked list position back to an enum constant by index, so each list of
 * labels has to keep the order of the matching values().
 */
package uk.co.mivoza.squash.view.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.SettingsPrefsBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.ArrayAdapterNoFilter
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.VelocityUnits
import uk.co.mivoza.squash.view.BaseFragment

/**
 * Settings preferences tab.  This is a preference page with the user's preferred method of
 * velocity reporting (KM/H, MPH or m/s), guide and auto help switches, and spinners for
 * session retention, audio type and pro player.
 */
class SettingsPrefsFragment : BaseFragment<SettingsPrefsBinding>() {

    /**
     * Taken when the fragment is created; the handlers below change this instance in place before
     * each update.
     */
    private val settings = SQUASH.settings

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SettingsPrefsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpVelocityUnits()
        setUpGuide()
        setUpAutoHelp()
        setUpDeleteSpinner()
        setUpAudioSpinner()
        setUpProSpinner()
    }

    private fun setUpGuide() {
        binding.guideSm.isChecked = settings.isGuided
        // The click fires after the switch has toggled, so isChecked already holds the new state
        // that gets saved.
        binding.guideSm.setOnClickListener {
            settings.isGuided = binding.guideSm.isChecked
            SQUASH.settingsRepository.update(settings)
        }
    }

    private fun setUpAutoHelp() {
        binding.autoHelpSm.isChecked = settings.isAutoHelpEnabled
        binding.autoHelpSm.setOnClickListener {
            settings.isAutoHelpEnabled = binding.autoHelpSm.isChecked
            SQUASH.settingsRepository.update(settings)
        }
    }

    private fun setUpVelocityUnits() {
        //Velocity Units
        with (settings.velocityUnits) {
            // Only the matching radio button is checked; any other unit value falls to else and
            // leaves all three unchecked.
            when (this) {
                VelocityUnits.KM_PER_HOUR -> binding.kmhRadioButton.isChecked = true
                VelocityUnits.MILES_PER_HOUR -> binding.mphRadioButton.isChecked = true
                VelocityUnits.METERS_PER_SECOND -> binding.metersSecondRadioButton.isChecked =
                  true
                else -> {}
            }
        }

        binding.kmhRadioButton.setOnClickListener {
            settings.velocityUnits = VelocityUnits.KM_PER_HOUR
            SQUASH.settingsRepository.update(settings)
        }

        binding.metersSecondRadioButton.setOnClickListener {
            settings.velocityUnits = VelocityUnits.METERS_PER_SECOND
            SQUASH.settingsRepository.update(settings)
        }

        binding.mphRadioButton.setOnClickListener {
            settings.velocityUnits = VelocityUnits.MILES_PER_HOUR
            SQUASH.settingsRepository.update(settings)
        }
    }

    private fun setUpDeleteSpinner() {
        val context = requireContext()

        val adapter = ArrayAdapterNoFilter(
            context,
            R.layout.app_spinner,
            RetentionPeriod.options.toList()
        )
        with(binding.deleteAfterACTextView) {
            setAdapter(adapter)
            val retentionPeriod = settings.sessionRetentionPeriod
            // The stored retention value is wrapped back into a RetentionPeriod to get its label.
            // Passing false to setText stops the field from filtering or opening its dropdown.
            setText(RetentionPeriod.new(retentionPeriod).toString(), false)
            onItemClickListener =
              OnItemClickListener { _, _, position, _ ->
                  val selected = RetentionPeriod.values()[position]

                  settings.sessionRetentionPeriod = selected.retention
                  SQUASH.settingsRepository.update(settings)
                  setText(selected.toString(), false)
              }
        }
    }

    private fun setUpAudioSpinner() {
        val context = requireContext()

        with (binding.audioACTextView) {
            val adapter = ArrayAdapterNoFilter(context, R.layout.app_spinner, AudioType.strings)

            setAdapter(adapter)
            setText(settings.audioType.toString(), false)

            onItemClickListener = OnItemClickListener { _, _, position, _ ->
                val choice = AudioType.values()[position]

                settings.audioType = choice
                SQUASH.settingsRepository.update(settings)

                // The field is refilled from the stored setting, not from the clicked row's text.
                setText(settings.audioType.toString(), false)
            }
        }
    }

    private fun setUpProSpinner() {
        val context = requireContext()

        with (binding.targetACTextView) {
            val adapter = ArrayAdapterNoFilter(context, R.layout.app_spinner, ProPlayer.strings)

            setAdapter(adapter)
            setText(settings.proPlayer.toString(), false)

            onItemClickListener = OnItemClickListener { _, _, position, _ ->
                val choice = ProPlayer.values()[position]

                settings.proPlayer = choice
                SQUASH.settingsRepository.update(settings)

                setText(settings.proPlayer.toString(), false)
            }
        }
    }
}
