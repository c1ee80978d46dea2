/*
 * Wraps Firebase email and password sign-in in a singleton and derives an account status from the
 * signed-in user, a locally stored owner id and FirestoreInterface.ownerId. Each auth action posts
 * true to busyMLD before it starts and false when its task completes, so observers of busyLD can
 * show progress. The actions that need a user return an already-failed task when nobody is signed
 * in. maintainAccount runs at most once per period, publishes the refreshed status through
 * statusMLD and, for an owner, starts a cloud backup.
 */
package uk.co.mivoza.squash.network

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import uk.co.mivoza.squash.data.StoragePrefs

/**
Acts as an interface to firebase authentication and keeps track of the account status.
 */

object FirebaseInterface {

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day and fits in an Int; it is widened to
     * Long when added to the clock.
     */
    private const val MAINTENANCE_PERIOD_MS = 1000 * 60 * 60 * 24 //Daily maintenance visit

    private val auth = Firebase.auth

    /**
     * Compared against FirestoreInterface.ownerId in status; a remote id greater than this stored
     * value makes the user a BROWSER.
     */
    var appOwnerId: Int by StoragePrefs("OWNER_ID", 0)

    /**
     * Only read when no user is signed in, where true gives OFF_LINE and false gives UNKNOWN.
     */
    var isOffLine: Boolean by StoragePrefs("ACCOUNT_OFF_LINE", false)

    private val busyMLD = MutableLiveData<Boolean>(false)

    val currentUser : FirebaseUser?
        get() = auth.currentUser

    fun isSignedIn(): Boolean {
        return auth.currentUser != null
    }

    val busyLD: MutableLiveData<Boolean>
        get() = busyMLD

    /**
     * Seeded from status when the object is first used, after auth is set; afterwards only
     * maintainAccount posts new values, so sign-in actions alone do not refresh it.
     */
    internal var statusMLD = MutableLiveData<AccountStatus>(status)
    val statusLD : MutableLiveData<AccountStatus>
        get() = statusMLD

    /**
     * Checks run in order, so owner-id mismatch wins over verification: with appOwnerId 3 and a
     * remote ownerId 5, an unverified user is still BROWSER, not UNVERIFIED.
     */
    val status : AccountStatus
        get() =
            if (currentUser == null) {
                if (isOffLine)
                    AccountStatus.OFF_LINE
                else
                    AccountStatus.UNKNOWN
            } else if (FirestoreInterface.ownerId > appOwnerId)
                AccountStatus.BROWSER
            else if (!currentUser!!.isEmailVerified) {
                AccountStatus.UNVERIFIED
            } else AccountStatus.OWNER

    /**
     * The default of 0 is always in the past, so the first maintainAccount call always runs.
     */
    var nextMaintenanceAction : Long by StoragePrefs("NEXT_MAINTENANCE", 0L)
        private set

    var lastBackup : Long by StoragePrefs("LAST_BACKUP", 0L)
        internal set

    /**
     * One exception instance is shared by every task that fails for lack of a signed-in user.
     */
    private val userNotSignedIn = IllegalStateException("User is not signed in.")
    /**
     * Once the maintenance period has passed since the last run, the user is reloaded,
     * the owner record is re-read and the account status is refreshed.
     * If the user is the owner, the local database is backed up to the cloud.
     */
    fun maintainAccount() {

        Timber.d("maintainAccount")

        //Don't do unless the maintenance period has passed since the last occasion
        if (nextMaintenanceAction < System.currentTimeMillis()) {

            Timber.d("maintainAccount: triggered")

            val currTimeInMillis = System.currentTimeMillis()
            // Advanced before the background work starts, so a failed run still waits a full day,
            // and calls made while it is running are skipped.
            nextMaintenanceAction = currTimeInMillis + MAINTENANCE_PERIOD_MS
            GlobalScope.launch(Dispatchers.IO) {
                if (isSignedIn()) {
                    // A failed reload posts the status at once; a successful one goes on to
                    // re-read the owner record, whose completion posts the status whether the read
                    // succeeded or not.
                    reloadUser().addOnCompleteListener() {
                        if (!it.isSuccessful) {
                            statusMLD.postValue(status)
                        }
                    }.addOnSuccessListener {
                        FirestoreInterface.readOwner().addOnCompleteListener {
                            statusMLD.postValue(status)
                        }.addOnSuccessListener {
                            if (status == AccountStatus.OWNER) {
                                // Records the time maintenance began, before the backup has been
                                // started or finished.
                                lastBackup = currTimeInMillis
                                FirestoreInterface.backupLocalDbToCloud()
                            }
                        }
                    }
                } else statusMLD.postValue(status)
            }
        }
    }

    fun createUserWithEmailAndPassword(email : String, password: String) : Task<AuthResult> {
                // postValue is used so the busy flag can be set from any thread; the reset runs in
                // a listener added after the logging one.
                busyMLD.postValue(true)
                return auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(OnCompletionLogListener("performRegistration"))
            .addOnCompleteListener { busyMLD.postValue(false) }
    }

     fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
                busyMLD.postValue(true)
                return auth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(OnCompletionLogListener("performSignIn"))
                    .addOnCompleteListener { busyMLD.postValue(false) }
    }

    fun sendPasswordResetEmail(email: String) : Task<Void> {
                busyMLD.postValue(true)
                return auth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(OnCompletionLogListener("sendPasswordResetEmail"))
                    .addOnCompleteListener { busyMLD.postValue(false) }
    }

    /**
     * Unlike the other user actions, a signed-out call returns a successful task with a null
     * result rather than a failure.
     */
    fun reloadUser() : Task<Void> {
                var task : Task<Void>? = null
                currentUser?.let { firebaseUser ->
                    busyMLD.postValue(true)
                    task = firebaseUser.reload()
                        .addOnCompleteListener(OnCompletionLogListener("reloadUser"))
                        .addOnCompleteListener { busyMLD.postValue(false) }
                }
                return task?:Tasks.forResult(null)
    }

    fun sendEmailVerification() : Task<Void> {
        var task : Task<Void>? = null
        currentUser?.let { firebaseUser ->
            busyMLD.postValue(true)
            task = firebaseUser.sendEmailVerification()
                .addOnCompleteListener(OnCompletionLogListener("sendEmailVerification"))
                .addOnCompleteListener { busyMLD.postValue(false) }

        }
        return task ?: Tasks.forException(userNotSignedIn)
    }

    fun deleteAccount() : Task<Void> {
        var task : Task<Void>? = null
        currentUser?.let { firebaseUser ->
            busyMLD.postValue(true)
            task = firebaseUser.delete()
                .addOnCompleteListener(OnCompletionLogListener("delete"))
                .addOnCompleteListener { busyMLD.postValue(false) }
        }
        return task ?: Tasks.forException(userNotSignedIn)
    }

    fun updatePassword(password: String) : Task<Void> {
        var task : Task<Void>? = null
        currentUser?.let { firebaseUser ->
            busyMLD.postValue(true)
            task = firebaseUser.updatePassword(password)
                .addOnCompleteListener(OnCompletionLogListener("updatePassword"))
                .addOnCompleteListener { busyMLD.postValue(false) }
        }
        return task ?: Tasks.forException(userNotSignedIn)
    }

    fun updateEmail(email: String) : Task<Void> {
        var task : Task<Void>? = null
        currentUser?.let { firebaseUser ->
            busyMLD.postValue(true)
            task = firebaseUser.updateEmail(email)
                .addOnCompleteListener(OnCompletionLogListener("updateEmail"))
                .addOnCompleteListener { busyMLD.postValue(false) }
        }
        return task ?: Tasks.forException(userNotSignedIn)
    }

    fun reAuthenticate(password: String) : Task<Void> {
        var task : Task<Void>? = null
        currentUser?.let { firebaseUser ->
            busyMLD.postValue(true)
            // Build an email credential for the user
            val credential = EmailAuthProvider.getCredential(firebaseUser.email ?: "", password)
            // Pass the credentials to the reauthenticate method.
            task = firebaseUser.reauthenticate(credential)
                .addOnCompleteListener(OnCompletionLogListener("reAuthenticate"))
                .addOnCompleteListener {
                    busyMLD.postValue(false)
                }
        }
        return task ?: Tasks.forException(userNotSignedIn)
    }

    /**
     * Listeners go straight to FirebaseAuth; the same instance must be passed to
     * removeAuthStateListener to stop callbacks.
     */
    fun addAuthStateListener(listener: FirebaseAuth.AuthStateListener) {
        auth.addAuthStateListener(listener)
    }

    fun removeAuthStateListener(listener: FirebaseAuth.AuthStateListener) {
        auth.removeAuthStateListener(listener)
    }
}
