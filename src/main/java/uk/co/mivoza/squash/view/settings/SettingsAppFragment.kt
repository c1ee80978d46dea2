/*
 * Settings screen that shows app and backup information. Its rows lead to navigation, a browser
 * page, a local system-file backup and a confirmed cloud backup. The last and next backup times
 * come from FirebaseInterface. A coroutine counts the backup status of database rows and writes
 * the totals into a text view. Every listener is set in onViewCreated, after onCreateView has
 * assigned the binding that all the handlers read.
 */
package uk.co.mivoza.squash.view.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.databinding.SettingsAppBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.network.FirebaseInterface
import uk.co.mivoza.squash.network.FirestoreInterface
import uk.co.mivoza.squash.view.BaseFragment

class SettingsAppFragment : BaseFragment<SettingsAppBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // binding must be assigned here, because onViewCreated and every click handler read it.
        binding = SettingsAppBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appVersionTextView.text = "3.3.3 (83)"

        binding.termsRow.setOnClickListener {
            navigate(R.id.action_settingsFragment_to_termsFragment)
        }

        binding.instructionsRow.setOnClickListener {
            navigate(R.id.action_settingsFragment_to_instructionsBaseFragment)
        }

        binding.backupSysFile.setOnClickListener {
            APP.backupSysFile()
            Toast.makeText(requireContext(), "Backup complete", Toast.LENGTH_SHORT).show()
        }

        binding.privacyRow.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/privacy"))
            // NEW_TASK starts the browser activity in its own task.
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(browserIntent)
        }

        // Locale.ENGLISH keeps month names in English whatever the device locale is.
        val dateFormat = SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.ENGLISH)

        binding.lastBackupRow.text = dateFormat.format(FirebaseInterface.lastBackup)
        binding.nextBackupTV.text = dateFormat.format(FirebaseInterface.nextMaintenanceAction)

        AppDatabase.instance.systemDao.apply {
            // MainScope dispatches on the main thread, so rowStatusTV can be set directly once the
            // statuses are returned.
            MainScope().launch {
                val rowStatuses = getAllRowsBackupStatus()

                // Codes 0, 1 and 2 are counted as database-only, in both, and cloud-only; any
                // other code is counted in none of them. For example, statuses [0, 1, 1, 2] show
                // "1/2/1".
                val presentInDB = rowStatuses.count { it == 0 }
                val presentInBoth = rowStatuses.count { it == 1 }
                val presentInCloud = rowStatuses.count { it == 2 }

                binding.rowStatusTV.text = "$presentInDB/$presentInBoth/$presentInCloud"
            }
        }

        binding.backupNowRow.setOnClickListener {
            // This passes true, while the debug screen calls backupLocalDbToCloud with no
            // argument.
            alertConfirm(getString(R.string.SETTINGS_backup_conf)) { FirestoreInterface.backupLocalDbToCloud(true) }
        }
    }
}
