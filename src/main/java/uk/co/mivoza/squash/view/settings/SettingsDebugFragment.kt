/*
 * Debug settings screen whose rows each run an action behind a confirmation dialog. The actions
 * load bundled test data, clear the feed, delete the challenges repository, or back up and restore
 * the local database through FirestoreInterface. Loading reads a raw JSON resource and collects
 * its session and impact records into two lists. It then walks the impacts in file order and
 * attaches each one to the current session. Each session that becomes complete is turned into a
 * Match and passed to SQUASH.updateMatch before the next session is taken.
 */
package uk.co.mivoza.squash.view.settings

import android.os.Bundle
import android.util.JsonReader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.io.InputStreamReader
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.databinding.SettingsDebugBinding
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.network.FirestoreInterface
import uk.co.mivoza.squash.view.BaseFragment

class SettingsDebugFragment : BaseFragment<SettingsDebugBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SettingsDebugBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loadTestDataRow.setOnClickListener {
            alertConfirm(getString(R.string.SETTINGS_CONF_load_test_data)) {
                loadTestData()
            }
        }

        binding.deleteAppDataRow.setOnClickListener {
            alertConfirm(getString(R.string.SETTINGS_CONF_delete_app_data)) {
                SQUASH.clearFeed()
            }
        }

        binding.deleteDB.setOnClickListener {
            alertConfirm(getString(R.string.SETTINGS_CONF_delete_DB)) {
                SQUASH.challengesRepository.delete()
            }
        }

        binding.backupDB.setOnClickListener {
            alertConfirm(getString(R.string.SETTINGS_CONF_backup_DB)) {
                FirestoreInterface.backupLocalDbToCloud()
            }
        }

        binding.restoreDB.setOnClickListener {
            alertConfirm(getString(R.string.SETTINGS_CONF_restore_DB)) {
                // The toast is handed to restoreLocalDbFromCloud as a callback, so when it shows
                // depends on that call.
                FirestoreInterface.restoreLocalDbFromCloud { Toast.makeText(requireContext(), "Data restored.", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Both arrays are parsed in full before any impact is associated, so sessionData and
     * impactData may appear in either order in the top-level object.
     */
    fun loadTestData(){
        val inputStream = resources.openRawResource(R.raw.flash)
        val reader = InputStreamReader(inputStream)
        val jsonReader = JsonReader(reader)

        try {
            jsonReader.beginObject()

            val sessionList = mutableListOf<SessionData>()
            val impactList = mutableListOf<ImpactData>()

            while (jsonReader.hasNext()){
                when(jsonReader.nextName()){
                    "sessionData" -> {
                        jsonReader.beginArray()
                        while (jsonReader.hasNext()){
                            // The hasNext loop relies on each constructor consuming exactly one
                            // array element from the reader.
                            val sessionData = SessionData(jsonReader)
                            // Sessions with no impacts are dropped, so they never become the
                            // current session.
                            if (sessionData.numImpacts > 0){
                                sessionList.add(sessionData)
                            }
                        }
                        jsonReader.endArray()
                    }
                    "impactData" -> {
                        jsonReader.beginArray()
                        while (jsonReader.hasNext()){
                            impactList.add(ImpactData(jsonReader))
                        }
                        jsonReader.endArray()
                    }
                }
            }
            jsonReader.endObject()

            // Associate sessions and impacts
            var sessionPtr = 0
            // Needs at least one kept session, because indexing an empty list throws here.
            // Matching starts with the first session in file order.
            var currentSession = sessionList[sessionPtr]

            // Cycle through each impact, comparing its impact id with the next expected value from CurrentSession
            // If it matches, add it to CurrentSession.
            // When CurrentSession.isComplete, check the next CurrentSession, until all sessions have been processed.

            impactList.forEach { impactData ->
                if (impactData.impactId == currentSession.nextImpactId){
                    // The impact takes the current session's schema id before it is added.
                    impactData.updateSchema(currentSession.schemaId)
                    currentSession.add(impactData)
                    if (currentSession.isComplete){
                        Timber.d("loadTestData: Completed session $sessionPtr")
                        val match = Match(currentSession)
                        SQUASH.updateMatch(match)

                        Timber.i("loadTestData: tmp sync point: sessions=${currentSession.sessionId}, impacts=${impactData.impactId}")

                        // Moves on only while sessions remain. After the last session completes it
                        // stays current, so any later impacts are still compared against it.
                        if (sessionPtr < sessionList.size - 1) currentSession = sessionList[++sessionPtr]
                    }
                } else {
                    // A mismatching impact is skipped without advancing. With impacts [a, x, b],
                    // where a and b are the ids expected in turn, x is recorded in Crashlytics
                    // keys and logged, and b still matches.
                    FirebaseCrashlytics.getInstance().setCustomKey("ExpectedImpactId", currentSession.nextImpactId)
                    FirebaseCrashlytics.getInstance().setCustomKey("ActualImpactId", impactData.impactId)
                    Timber.e("SETTINGS_TestDataInvalid")
                }
            }
            reader.close()
            inputStream.close()
            Toast.makeText(activity, "Test data loaded.", Toast.LENGTH_LONG).show()
        }catch (e: IOException){
            // Only an IOException is caught and logged, and in that case the success toast is not
            // shown.
            Timber.e(e)
        }
    }
}
