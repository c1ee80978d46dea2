/*
 * Keeps the signed-in user's Firestore document in `users` and its `ownerData` subcollection in
 * step with the local database. `userPath` resolves that document on each access, and every read
 * or write goes through it. `ownerId` is shared state: `createOwner` resets it to 1, `readOwner`
 * loads it, and `takeOwnership` bumps it after a successful write. `busyMLD` is set true when a
 * request starts and false once it completes, whether it succeeded or failed. Backup and restore
 * run in `GlobalScope` coroutines on top of the suspending `readCloudDb` and `writeCloudDb`.
 */
package uk.co.mivoza.squash.network

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import java.util.NoSuchElementException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import uk.co.mivoza.squash.BuildConfig
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.BackupStatus
import uk.co.mivoza.squash.data.database.SystemEntry
import uk.co.mivoza.squash.model.SQUASH

object FirestoreInterface {

    // database constants
    private const val OWNER_ID = "ownerId"
    private const val OWNER_PLATFORM = "ownerPlatform"
    private const val OWNER_SCHEMA = "ownerSchema"
    /**
     * Names the subcollection that holds one document per backed-up `SystemEntry` row.
     */
    private const val OWNER_DB = "ownerData"

    private val USERS: String = "users"
    /**
     * Written into the owner document as `ownerSchema` by `createOwner`.
     */
    private const val SCHEMA_ID: Int = 1

    // retrieve logged-in user reference
    private val userPath: DocumentReference
        get() = FirebaseFirestore
            .getInstance()
            .collection(USERS)
            .document(FirebaseInterface.currentUser?.uid ?: "?")


    // busy state for the UI
    private val busyMLD = MutableLiveData(false)
    /**
     * Returns the same instance as `busyMLD`, so observers see every posted busy change.
     */
    val busyLD: MutableLiveData<Boolean>
        get() = busyMLD


    // current owner id
    var ownerId: Int = 1
        /**
         * Only `createOwner`, `readOwner` and `takeOwnership` change it.
         */
        private set

    // create / reset the user's owner document
    fun createOwner(): Task<Void> {
        Timber.d("createOwner: running")

        // Reset before the write, so the local value is 1 even if the write later fails.
        ownerId = 1                 // start / restart ownership
        var task:Task<Void>

        busyMLD.postValue(true)
        // `set` replaces the whole document with these three fields.
        userPath.set(mapOf(
                OWNER_ID to ownerId,
                OWNER_PLATFORM to "Android",
                OWNER_SCHEMA to SCHEMA_ID))
            .also {
                task = it
                .addOnCompleteListener(OnCompletionLogListener("createOwner"))
                .addOnCompleteListener { busyMLD.postValue(false) }
            }

        return task
    }


    fun readOwner(): Task<DocumentSnapshot> {
        Timber.d("readOwner: running")
        //TODO(disambiguate ownerId null / doc does not exist ?)
        var task: Task<DocumentSnapshot>

        busyMLD.postValue(true)
        userPath.get()
            .also {
                task = it
                    .addOnCompleteListener(OnCompletionLogListener("readOwner"))
                    .addOnSuccessListener { doc ->
                        ownerId = doc.getLong(OWNER_ID)?.toInt() ?: 1
                    }
                    .addOnCompleteListener { busyMLD.postValue(false) }
            }
        return task
    }


    fun takeOwnership(doc: DocumentSnapshot): Task<Void> {
        Timber.d("takeOwnership: running")
        //TODO(disambiguate ownerId null / doc does not exist ?)
        var task: Task<Void>? = null

        // A snapshot with no data skips the write and leaves busy untouched.
        doc.data?.let {

            //TODO(need to close current owner's database ?)

            busyMLD.postValue(true)
            // The snapshot's fields are written back with the id raised by one, so an `ownerId` of
            // 3 writes 4.
            it[OWNER_ID] = ownerId + 1
            userPath.update(it)
                .also {
                    task = it
                        .addOnCompleteListener(OnCompletionLogListener("takeOwnership"))
                        .addOnSuccessListener{ ownerId++ }
                        .addOnCompleteListener { busyMLD.postValue(false) }
                }
        }
        // Callers get a failed task instead of null when nothing was written.
        return task ?: Tasks.forException(NoSuchElementException("User document not found."))
    }


    /**
     * read the ownerData collection
     */
     internal suspend fun readCloudDb(): QuerySnapshot {
        Timber.d("readOwnerDB: running")

        busyMLD.postValue(true)
        return userPath.collection(OWNER_DB)
            .let {
                // The busy flag is cleared by the listener before `await` resumes or throws on a
                // failed read.
                it.get()
                    .addOnCompleteListener(OnCompletionLogListener("readOwnerDB"))
                    .addOnCompleteListener { busyMLD.postValue(false) }
                .await()
            }
    }


    /**
     * write rows to the ownerData collection in one batch
     */
    internal suspend fun writeCloudDb(rows: List<SystemEntry>) {
        Timber.d("writeOwnerDB: running")

        // An empty list writes nothing and never flips the busy flag.
        if (rows.isNotEmpty()) {
            busyMLD.postValue(true)
            userPath.collection(OWNER_DB).also { colRef ->

                val batch = FirebaseFirestore.getInstance().batch()
                rows.forEach {
                    // Each row's document id is its `uid`, so a repeated backup overwrites the
                    // same documents instead of adding new ones.
                    batch.set(
                        colRef.document(it.uid.toString()),
                        it.toDocument())
                }
                // `await` rethrows a failed commit, which stops the caller before its post-backup
                // step.
                batch.commit()
                    .also {
                        it.addOnCompleteListener(OnCompletionLogListener("writeOwnerDB"))
                            .addOnCompleteListener { busyMLD.postValue(false) }
                            .await()
                    }
            }
        }
    }


    /**
     * local db -> ownerData FireStore
     */
    fun backupLocalDbToCloud(forceBackup: Boolean = false) {
        GlobalScope.launch(context = Dispatchers.IO) {
            try {
                Timber.d("backupLocalDbToCloud force=$forceBackup")

                AppDatabase.instance.systemDao.apply {

                    // A forced backup sets the status to `BACKUP_NEEDED` before `preBackup` picks
                    // which rows to send.
                    if (forceBackup) setBackupStatus(BackupStatus.BACKUP_NEEDED.ordinal)

                    preBackup().let { rows ->
                        writeCloudDb(rows)
                        Timber.d("backupLocalDbToCloud: todo=$rows")
                        // Reached only if `writeCloudDb` returned without throwing.
                        postBackup()
                    }
                }
            }
            catch (e: Exception) { Timber.d(e) }
        }
    }


    /**
     * ownerData Firestore --> local db
     */
    fun restoreLocalDbFromCloud(then: () -> Unit) {
        // If readCloudDb or the restore throws, the failure is logged and then() is never called.
        GlobalScope.launch (context = Dispatchers.Main + CoroutineExceptionHandler { _, e -> Timber.e(e) }) {
            Timber.d("restoreLocalDbFromCloud")

            readCloudDb().apply {
                documents.map { SystemEntry(it) }.let {rows ->
                    Timber.d("restoreLocalDbFromCloud: rows=$rows")
                    // An empty cloud collection leaves local data as it is, and `then` still runs.
                    if (rows.isNotEmpty()) {
                        AppDatabase.instance.systemDao.restore(rows)
                        // The uid and repository refresh follow the restore and run only when rows
                        // were restored.
                        SystemEntry.initUids()
                        SQUASH.loadRepositories()
                    }

                }
            }
            // Runs on the main dispatcher after the restore steps finish.
            then()
        }
    }


    /**
     * send user "DB" file to usersSysFiles Cloud Firestore
     */
    fun sendSysFileToFirestore(data: String) {
        Timber.d("sendSysFileToFirestore")

        // not sending debug builds
        if (BuildConfig.BUILD_TYPE == "debug")
            // Debug builds return before any network call.
            return

        FirebaseFirestore
            .getInstance()
            .collection("usersSysFiles")
            .add(mapOf("data" to data))
            .addOnSuccessListener { Timber.d("sendToFirestore OK Id=%s", it.id) }
            .addOnFailureListener { Timber.e(it) }

    }

}
