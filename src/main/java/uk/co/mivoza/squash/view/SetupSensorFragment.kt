/*
 * Shows a sensor setup run as a five-row step table that follows a view model's stage results and
 * firmware progress. On view creation it copies the navigation arguments into the view model and
 * builds the rows. It then observes stageResultLD forever, starts setup and observes ssProgressLD
 * for the view's lifetime. Each stage result repaints every row as before, during or after the
 * current stage. Row buttons go through onClick, which acts on the current result's action by
 * requesting Bluetooth or permissions, retrying, exiting or navigating away.
 */
package uk.co.mivoza.squash.view

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.SetupSensorBinding
import uk.co.mivoza.squash.databinding.SetupSensorTableRowBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.FirmwareStatus
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.viewModel.SetupSensorViewModel
import java.util.Locale

class SetupSensorFragment : BaseFragment<SetupSensorBinding>()
{
    private val vmodel : SetupSensorViewModel by viewModels()
    private val args : SetupSensorFragmentArgs by navArgs()

    /**
     * Filled in onViewCreated; row i is painted from vmodel.stages[i], and index 4 also receives
     * firmware progress.
     */
    private lateinit var tableRow : Array<StepTableRow>
    
    /**
     * Wraps one inflated row; stepNum is the 1-based number shown on it.
     */
    private inner class StepTableRow(private val stepNum       : Int,
                                     private val trb           : SetupSensorTableRowBinding)
    {
        init
        {
            trb.numberTextView.text = String.format(Locale.UK, "%d", stepNum)
            // Every row shares onClick, which reads the action from the view model's current
            // result rather than from the row, so the button label and its behaviour come from the
            // same result.
            trb.actionButton.setOnClickListener { onClick() }
        }
        
        // A step not yet reached is dimmed to 40% opacity, shows only its "before" title, and
        // hides its description, button and both progress bars.
        fun setBefore(currStage : SetupSensorViewModel.Stage)
        {
            trb.root.alpha = 0.40f
    
            trb.titleTextView.text = getString(currStage.before)
            
            trb.descriptionTextView.visibility = View.GONE
            trb.descriptionTextView.text       = ""
    
            trb.actionButton.visibility = View.GONE
            
            trb.numberTextView.text = String.format(Locale.UK, "%d", stepNum)
            
            trb.progressBar.visibility              = View.GONE
            trb.firmwareUpdateProgressBar.visibility = View.GONE
        }
        
        fun setDuring(currStage : SetupSensorViewModel.Stage, result : SetupSensorViewModel.Result?)
        {
            Timber.d("setDuring stage=${currStage.state}, result=$result")
            
            trb.root.alpha = 1f
            
            trb.numberTextView.text = String.format(Locale.UK, "%d", stepNum)
    
            // With no result the stage's own strings are shown; with a result, the result's
            // strings replace them.
            if (result == null)
            {
                trb.titleTextView.text       = getString(currStage.during)
                trb.descriptionTextView.text = getString(currStage.desc)
            }
            else
            {
                trb.titleTextView.text = getString(result.during)
                trb.descriptionTextView.text = when (result.desc)
                                               {
                                                   // The serial number is appended directly after the
                                                   // description with no separator, or "???" when the
                                                   // view model has none.
                                                   R.string.SETUP_bond_failed_desc     ->
                                                   {
                                                       "${getString(result.desc)}${vmodel.serialNumber ?: "???"}"
                                                   }
                                                   // Produces "<desc>. App requires: <required>, Sensor
                                                   // is: <sensor>", with "???" standing in for an
                                                   // unknown sensor revision.
                                                   R.string.SETUP_app_out_of_date_desc ->
                                                   {
                                                       val reqVer = Sensor.CURR_FIRMWARE_VERSION
                                                       val serVer = vmodel.firmwareRevision ?: "???"
                                                       "${
                                                           getString(result.desc)
                                                       }. App requires: $reqVer, Sensor is: $serVer"
                                                   }
                                                   else                                -> getString(result.desc)
                                               }
            }
    
            trb.descriptionTextView.visibility = View.VISIBLE
    
            // Hidden first so that a result with no action leaves no button showing from an
            // earlier result.
            trb.actionButton.visibility = View.GONE
            result?.action?.let {
                trb.actionButton.visibility = View.VISIBLE
                trb.actionButton.text       = getString(it.getTitleId())
            }
            
            trb.progressBar.visibility = View.VISIBLE

            // The firmware bar appears only for results that make progress and starts at 0;
            // updateProgressUI then fills it.
            if ((result != null) && result.makesProgress)
            {
                trb.firmwareUpdateProgressBar.visibility = View.VISIBLE
                trb.firmwareUpdateProgressBar.progress   = 0
            }
            else
            {
                trb.firmwareUpdateProgressBar.visibility = View.GONE
            }
        }
        
        // A finished step is shown at full opacity with its "after" title; its description text is
        // kept but hidden.
        fun setAfter(currStage : SetupSensorViewModel.Stage)
        {
            trb.root.alpha = 1f
            
            trb.titleTextView.text = getString(currStage.after)
            
            trb.descriptionTextView.visibility = View.GONE
            
            trb.actionButton.visibility = View.GONE
            
            trb.progressBar.visibility = View.GONE
    
            trb.firmwareUpdateProgressBar.visibility = View.GONE
        }
        
        fun setProgress(progress : Int)
        {
            trb.firmwareUpdateProgressBar.progress = progress
        }
    } // end-inner-class StepTableRow
    
    /**
     * Registered as property initializers so both launchers exist before the fragment starts, as
     * the Activity Result API requires.
     */
    private val bleEnableLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        {
            // Any result other than RESULT_OK, including a cancel, is reported as a denial.
            if (it.resultCode == RESULT_OK) vmodel.startSetup() else vmodel.permissionDenied()
        }

    private val permReqLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        {
            // Setup restarts only when APP.areAllPermissionsGranted accepts the returned grant
            // map.
            if (APP.areAllPermissionsGranted(it)) vmodel.startSetup() else vmodel.permissionDenied()
        }
    
    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?
    ) : View
    {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = SetupSensorBinding.inflate(inflater)

        return binding.root
    }


    override fun onDestroyView()
    {
        // observeForever is not tied to a lifecycle, so the observer must be removed here or it
        // stays attached to the view model after the view is gone.
        vmodel.stageResultLD.removeObserver(stageResultObs)

        super.onDestroyView()
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Copied before startSetup below so that the run sees both flags.
        vmodel.forceReBind        = args.forceReBind
        vmodel.forceFirmwareUpdate = args.forceFirmwareUpdate
        
        // The table stays hidden until the first non-null stage result makes it visible in
        // updateStateUI.
        binding.table.visibility = INVISIBLE
    
        if (SQUASH.isOnboarding)
        {
            (requireActivity() as? HostActivity)?.disableBackButton()
        }

        // Rows are numbered 1 to 5 by it+1, and each is added to the table as it is inflated.
        tableRow = Array(5)
                   {
                       val trb = SetupSensorTableRowBinding.inflate(layoutInflater,
                                                                    binding.table,
                                                                    false)

                       binding.table.addView(trb.root)

                       StepTableRow(it+1, trb)
                   }

        // Registered before startSetup so that the results the run produces reach the table.
        vmodel.stageResultLD.observeForever(stageResultObs)

        vmodel.startSetup()
        
        // Progress is observed with the view's lifecycle, so it needs no manual removal.
        vmodel.ssProgressLD.observe(viewLifecycleOwner)
        { updateProgressUI(it) }
    }

    /**
     * Returns true while onboarding or when the sensor firmware isn't current.
     *
     * Otherwise stops the setup and returns false.
     */
    override fun onBackPressedOrUp() : Boolean
    {
        Timber.d("onBackPressedOrUp")
    
        return if (SQUASH.isOnboarding || (SQUASH.sensor.firmwareStatus != FirmwareStatus.CURRENT))
        {
            true
        }
        else
        {
            // The run is stopped before false lets the navigation go ahead.
            vmodel.stopSetup()
            false
        }
    }

    /**
     * Shows each step row as before, during or after the current stage.
     */
    private fun updateStateUI(result : SetupSensorViewModel.StageResult?)
    {
        Timber.d("updateStateUI stageResult=${result}")

        // A null result leaves the table unchanged and still hidden if nothing has arrived yet.
        result ?: return

        binding.table.visibility = VISIBLE

        val currStage = result.stage
        
        for (i in tableRow.indices)
        {
            val checkStage = vmodel.stages[i]
            // Example: when the current state is 2, rows whose stage state is above 2 show before,
            // those below show after, and the matching row shows during with result.result.
            when
            {
                (checkStage.state > currStage.state) -> tableRow[i].setBefore(checkStage)
                (checkStage.state < currStage.state) -> tableRow[i].setAfter(checkStage)
                else                                 -> tableRow[i].setDuring(currStage, result.result)
            }
        }
    }
    
    /**
     * A property initialized during construction, so it exists when onViewCreated registers it
     * even though it is declared later.
     */
    private val stageResultObs = Observer<SetupSensorViewModel.StageResult?> {
        Timber.d("stageResult change: updating UI for $this, it=$it")
        updateStateUI(it)
    }
    
    private fun updateProgressUI(progress: Int)
    {
        // Progress always goes to the fifth row, whatever stage is current.
        tableRow[4].setProgress(progress)
    }

    private fun onClick()
    {
        // When there is no current result or no action, the else branch does nothing.
        when(vmodel.stageResultLD.value?.result?.action)
        {
            SetupSensorViewModel.StepAction.ENABLE ->
            {
                Timber.d("onClick: requesting Bluetooth be enabled")
                bleEnableLauncher.launch(Intent(ACTION_REQUEST_ENABLE))
            }
            SetupSensorViewModel.StepAction.GRANT  ->
            {
                Timber.d("onClick: requesting Bluetooth permission")
                permReqLauncher.launch(APP.permissionsRequired)
            }

            SetupSensorViewModel.StepAction.RETRY ->
            {
                vmodel.startSetup()
            }
            
            SetupSensorViewModel.StepAction.EXIT ->
            {
                // Ends the activity and removes its task instead of returning to a previous
                // screen.
                requireActivity().finishAndRemoveTask()
            }

            SetupSensorViewModel.StepAction.DONE ->
            {
                if (SQUASH.isOnboarding)
                {
                    // Cleared before navigating, so later calls to onBackPressedOrUp and
                    // onViewCreated no longer take the onboarding branches.
                    SQUASH.isOnboarding = false
                    navigate(R.id.action_setupSensorFragment_to_homeFragment)
                }
                else
                {
                    // Outside onboarding, DONE goes back to the screen that opened setup.
                    findNavController().navigateUp()
                }
            }

            else                  -> { }
        }
    }

}
