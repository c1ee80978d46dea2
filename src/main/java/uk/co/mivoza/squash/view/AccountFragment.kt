/*
 * Account screen that lets the user register, sign in, reset or change a password, change the
 * email, delete the account, take ownership of an existing record or work off-line, using Firebase
 * authentication and a Firestore owner record. onViewCreated wires each button to a perform
 * method. Each perform method validates the form fields, chains tasks on FirebaseInterface or
 * FirestoreInterface, reports results in toasts and usually ends in updateUI. updateUI derives
 * every button's visibility, the hints and the status label from FirebaseInterface.status and the
 * signed-in state. While either interface reports busy, an overlay is shown, and back navigation
 * is ignored while it is visible.
 */
package uk.co.mivoza.squash.view

import android.app.Dialog
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.skydoves.balloon.ArrowOrientation

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.BackupStatus
import uk.co.mivoza.squash.databinding.AccountFragmentBinding
import uk.co.mivoza.squash.databinding.AccountPasswordDialogBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.network.AccountStatus
import uk.co.mivoza.squash.network.FirebaseInterface
import uk.co.mivoza.squash.network.FirestoreInterface
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.goneElseVisibleIf
import uk.co.mivoza.squash.support.visibleIf

/** This fragment allows the user to register a new account,
 * sign in to an existing account,
 * recover / reset a forgotten password,
 * and change a registered account's details.
 */
class AccountFragment : BaseFragment<AccountFragmentBinding>(), HelpEndpoint {

    /**
     * Chosen once, when the fragment is constructed, from SQUASH.isOnboarding, so a later change
     * to that flag does not alter this fragment's menu.
     */
    override val menuId: Int? = if (SQUASH.isOnboarding) R.menu.ob_help_menu else R.menu.default_menu
    override val nextOnboardingDestination = R.id.action_accountFragmentOB_to_profileFragmentOB
    override var helpTour: HelpTour? = null

    /**
     * Reads the field's text at every access, so each call sees what is typed at that moment;
     * updateUI overwrites this field, so edits made before a redraw are lost.
     */
    private val email get() = binding.emailEditText.text.toString()
    // Added with each view and removed with it, so only the shown screen is updated.
    private val authStateListener = FirebaseAuth.AuthStateListener { updateUI() }
    /**
     * Read afresh on each access, like email; updateUI clears the field, so the value is empty
     * after any redraw.
     */
    private val password get() = binding.passwordEditText.text.toString()


    /**
     * Both busy LiveData sources call this, so whichever emits last decides: Firebase emitting
     * true followed by Firestore emitting false hides the overlay.
     */
    private fun setBusy(isBusy : Boolean) {
        binding.apply {
            progressBar.visibility = visibleIf(isBusy)
            overlay.visibility = visibleIf(isBusy)
        }
    }

    /** Ignore navigation while busy */
    override fun onBackPressedOrUp() = if(binding.overlay.visibility == View.VISIBLE) true else super.onBackPressedOrUp()

    /**
     * The typed password comes from the dialog's own binding, not the fragment's password field.
     * Cancel does nothing, so the continuation runs only on OK. The caller must call show().
     */
    private fun createPasswordDialog(continuation: (String) -> Unit) : Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogBinding = AccountPasswordDialogBinding.inflate(requireActivity().layoutInflater)

        return dialogBuilder.setView(dialogBinding.root)
            .setTitle(R.string.ACCOUNT_password_dialog_title)
            .setMessage(R.string.ACCOUNT_password_dialog_message)
            .setPositiveButton("ok") { _, _ -> continuation(dialogBinding.passwordEditText.text.toString()) }
            .setNegativeButton("cancel") { _, _ -> }
            .create()
    }

    /** Re-authenticates user and calls [continuation] on success.
     * On failure, notifies user and skips [continuation].
     */
    private fun reAuthenticate(continuation: () -> Unit) {
        // The password is checked only after OK is pressed; a wrong password shows a toast and the
        // continuation is skipped.
        createPasswordDialog { FirebaseInterface.reAuthenticate(it)
            .addOnFailureListener { Toast.makeText(context, "Invalid password.", Toast.LENGTH_LONG).show() }
            .addOnSuccessListener { continuation() }
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Any view returned by the superclass is discarded; this fragment's view comes from the
        // binding below.
        super.onCreateView(inflater, container, savedInstanceState)

        // Every binding access in this class depends on this assignment having run first.
        binding = AccountFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            forgotPasswordButton.setOnClickListener { performForgotPassword() }
            verificationButton.setOnClickListener { sendEmailVerification() }
            registerButton.setOnClickListener { performRegistration() }
            signInButton.setOnClickListener { performSignIn() }
            offLineButton.setOnClickListener { performOffLine() }
            changeEmailButton.setOnClickListener { performChangeEmail() }
            changePasswordButton.setOnClickListener { performChangePassword() }
            deleteAccountButton.setOnClickListener { performDeleteAccount() }
            activateAccountButton.setOnClickListener { performTakeOwnership() }
            refreshButton.setOnClickListener { refresh() }
        }

        // Paired with the removal in onDestroyView, so each view registers the listener exactly
        // once.
        FirebaseInterface.addAuthStateListener(authStateListener)
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again with the next view.
        FirebaseInterface.busyLD.observe(viewLifecycleOwner) { setBusy(it) }
        FirestoreInterface.busyLD.observe(viewLifecycleOwner) { setBusy(it) }

        // When no one is signed in, refresh makes no calls.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        FirebaseInterface.removeAuthStateListener(authStateListener)
    }

    /** If signed in, reload the user and the owner record, then [updateUI],
     *  e.g. to change the label from UNVERIFIED to BROWSER once the email is verified.
     */
    private fun refresh() {
        Timber.d("refresh")

        if(FirebaseInterface.isSignedIn()) {
            // The owner read starts after the reload completes, whether or not the reload
            // succeeded, and updateUI runs after the read completes, whether or not it succeeded.
            FirebaseInterface.reloadUser().addOnCompleteListener {
                FirestoreInterface.readOwner().addOnCompleteListener { updateUI() }
            }
        }
    }

    override fun updateUI() {
        super.updateUI()

        // Read once, so every visibility rule below uses the same status value.
        val accountStatus = FirebaseInterface.status
        val isSignedIn = FirebaseInterface.isSignedIn()
        Timber.d("updateUI: account status = $accountStatus")

        binding.apply {

            // Example for UNVERIFIED while signed in: register, sign in, off-line, change
            // password, delete and activate are gone; forgot password, verify, change email and
            // refresh are visible. Off-line appears only in UNKNOWN, and forgot password is hidden
            // only in OFF_LINE.
            registerButton.visibility = goneElseVisibleIf( ! isSignedIn)
            signInButton.visibility = goneElseVisibleIf( ! isSignedIn)
            offLineButton.visibility = goneElseVisibleIf( accountStatus == AccountStatus.UNKNOWN)
            forgotPasswordButton.visibility = goneElseVisibleIf( accountStatus != AccountStatus.OFF_LINE)
            verificationButton.visibility = goneElseVisibleIf( accountStatus == AccountStatus.UNVERIFIED)

            changeEmailButton.visibility = goneElseVisibleIf( isSignedIn)
            changePasswordButton.visibility = goneElseVisibleIf( accountStatus == AccountStatus.OWNER)
            deleteAccountButton.visibility = goneElseVisibleIf( accountStatus == AccountStatus.OWNER)
            activateAccountButton.visibility = goneElseVisibleIf( accountStatus == AccountStatus.BROWSER)
            refreshButton.visibility = goneElseVisibleIf( accountStatus == AccountStatus.UNVERIFIED)

            // Erase text in the password box each time the UI is updated:
            passwordEditText.setText("")

            // The signed-in account's email takes priority; the player repository's email is shown
            // only when there is no current user or that user has no email.
            val signedInEmail = FirebaseInterface.currentUser?.email
            val dbEmail = SQUASH.playerRepository.model.email

            emailEditText.setText(signedInEmail ?: dbEmail)
            // Hidden only for UNVERIFIED and BROWSER. Because the when below is used as a value,
            // it must cover every AccountStatus; the same holds in helpSteps.
            passwordLayout.visibility = visibleIf( ! (accountStatus == AccountStatus.UNVERIFIED
                    || accountStatus == AccountStatus.BROWSER) )

            if(isSignedIn) {
                emailLayout.setHint(R.string.ACCOUNT_change_email)
                passwordLayout.setHint(R.string.ACCOUNT_change_password)
            } else {
                emailLayout.setHint(R.string.ACCOUNT_email)
                passwordLayout.setHint(R.string.ACCOUNT_password)
            }

            label.text = APP.getString(
                when(accountStatus) {
                    AccountStatus.UNKNOWN -> R.string.ACCOUNT_label_unknown
                    AccountStatus.OFF_LINE -> R.string.ACCOUNT_label_off_line
                    AccountStatus.UNVERIFIED -> R.string.ACCOUNT_label_unverified
                    AccountStatus.BROWSER -> R.string.ACCOUNT_label_browser
                    AccountStatus.OWNER -> R.string.ACCOUNT_label_owner
                }
            )

            // Set only when signed in and never set back in this class, so the value stays after a
            // later sign-out.
            if(isSignedIn) emailEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    /** After confirmation, reads the owner record and takes ownership of it. */
    private fun performTakeOwnership() {
        // Ownership is taken only if reading the owner record succeeds.
        alertConfirm(APP.getString(R.string.ACCOUNT_ownership_conf)) {
            FirestoreInterface.readOwner().addOnSuccessListener { takeOwnership(it) }
        }
    }

    /** After confirmation and re-authentication, flags the local database for backup
     *  and then deletes the account.
     */
    private fun performDeleteAccount() {
        // Order: confirm, re-authenticate, mark the local database as needing backup, then delete.
        // The delete call starts from the IO coroutine that setLocalDbNeedsBackup launches.
        alertConfirm(APP.getString(R.string.ACCOUNT_delete_conf)) {
            reAuthenticate {
                setLocalDbNeedsBackup {
                    FirebaseInterface.deleteAccount()
                        .addOnCompleteListener(OnCompletionToastListener("Account deleted.", "Failed to delete account."))
                }
            }
        }
    }

    /** After re-authentication, changes the password to the one entered. */
    private fun performChangePassword() {
        // Checked before the dialog, so an invalid new password never prompts for the current one.
        if( ! isValidPassword()) return // Reject invalid passwords

        reAuthenticate {
            // The new password is read when the continuation runs, after the dialog's OK. Both
            // listeners run; the second clears the field whatever the outcome.
            FirebaseInterface.updatePassword(password)
                .addOnCompleteListener(OnCompletionToastListener("Password updated.", "Failed to update password"))
                .addOnCompleteListener { binding.passwordEditText.setText("") }
        }
    }

    /** Changes the email, followed by [sendEmailVerification].
     *  Current password must be valid if email is changed.
     */
    private fun performChangeEmail() {
        if( ! isValidEmail()) return // Reject invalid emails

        // Exact string comparison, so an address that differs only in letter case is treated as a
        // change.
        if(email == FirebaseInterface.currentUser?.email) {
            Toast.makeText(context, getString(R.string.ACCOUNT_email_same), Toast.LENGTH_SHORT).show()
            return
        }

        reAuthenticate {
            // A toast is shown either way, but a verification email is sent only when the update
            // succeeds.
            FirebaseInterface.updateEmail(email)
                .addOnCompleteListener(OnCompletionToastListener("Email updated.", "Failed to update email"))
                .addOnSuccessListener { sendEmailVerification() }
        }
    }

    /** Attempt to send a password reset email */
    private fun performForgotPassword() {
        if( ! isValidEmail()) return

        // The address is interpolated when the listener is built, so both messages name the email
        // submitted even if the field changes before completion.
        FirebaseInterface.sendPasswordResetEmail(email)
            .addOnCompleteListener(OnCompletionToastListener(
                "Password reset email sent to $email.",
                "Failed to send password reset email to $email"))
            .addOnSuccessListener { updateUI() }
    }

    /** Goes off-line. */
    private fun performOffLine() {
        alertConfirm(getString(R.string.ACCOUNT_offline)) {
            // The flag is set before updateUI, so the redraw reflects the off-line choice.
            FirebaseInterface.isOffLine = true
            updateUI()
        }
    }

    /** If form is valid, registers with Firebase using the supplied email and password.
     * If all is well, [createOwner] and [sendEmailVerification].
     */
    private fun performRegistration() {
        // Registration requires the full password pattern, whereas sign-in needs only a non-blank
        // password.
        if( ! isValidForm()) return

        FirebaseInterface.createUserWithEmailAndPassword(email, password)
            .addOnSuccessListener {
                // The off-line flag is cleared before the owner record is created.
                FirebaseInterface.isOffLine = false
                createOwner()
            }.addOnFailureListener {
                Toast.makeText(context, "Registration failed: ${it.message}.", Toast.LENGTH_LONG).show()
            }
    }

    /** If email form is valid, signs in with Firebase using the supplied email and password.
     */
    private fun performSignIn() {
        // Sign-in checks only that a password is present, so an account whose password does not
        // match the current pattern can still sign in.
        if( ! isValidEmail()) return
        if( ! isPasswordPresent()) return

        FirebaseInterface.signInWithEmailAndPassword(email, password)
            .addOnFailureListener {
                Toast.makeText(context, "Sign in failed: ${it.message}", Toast.LENGTH_LONG).show()
            }
            .addOnSuccessListener {
                // On success, this handler only clears the off-line flag.
                FirebaseInterface.isOffLine = false
            }
    }

    private fun takeOwnership(doc : DocumentSnapshot) {
        Timber.d("takeOwnership")

        // On success, the app owner id is copied from FirestoreInterface, and the local database
        // is restored from the cloud before the screen is redrawn.
        FirestoreInterface.takeOwnership(doc)
            .addOnSuccessListener {
                FirebaseInterface.appOwnerId = FirestoreInterface.ownerId
                FirestoreInterface.restoreLocalDbFromCloud { updateUI() }
            }
            .addOnFailureListener {
                Toast.makeText(context, "Activation failed: ${it.message}", Toast.LENGTH_LONG).show()
            }
    }

    private fun createOwner() {
        FirestoreInterface.createOwner().addOnCompleteListener {
            // Runs on completion rather than success, so the id is set and the verification email
            // is sent even if creating the owner record failed.
            FirebaseInterface.appOwnerId = 1 // register new user as OWNER on this device
            sendEmailVerification()
        }
    }

    private fun sendEmailVerification() {
        // The second listener redraws after the toast, whether sending succeeded or failed.
        FirebaseInterface.sendEmailVerification()
            .addOnCompleteListener(OnCompletionToastListener("Verification email sent.", "Failed to send verification email."))
            .addOnCompleteListener { updateUI() }
    }

    private fun isValidEmail() : Boolean {
        // Uses Android's built-in email pattern; a null error clears any message left from an
        // earlier failed check.
        val isEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        binding.emailLayout.error = if(isEmail) null else APP.getString(R.string.ACCOUNT_email_verification)
        return isEmail
    }

    private fun isValidPassword(): Boolean {
        // Example: "Abc123" passes; "abc123" fails (no uppercase letter) and "Ab 123x" fails
        // (contains whitespace).
        val isPassword = PASSWORD_PATTERN.matcher(password).matches()
        binding.passwordLayout.error = if(isPassword) null else APP.getString(R.string.ACCOUNT_password_verification)
        return isPassword
    }

    private fun isPasswordPresent(): Boolean {
        // Whitespace-only input such as "   " counts as absent.
        val isPassword = password.isNotBlank()
        binding.passwordLayout.error = if(isPassword) null else APP.getString(R.string.ACCOUNT_blank_password)
        return isPassword
    }

    private fun isValidForm(): Boolean {
        // Short-circuits: if the email fails, the password is not checked and its error label
        // keeps its earlier state.
        return isValidEmail() && isValidPassword()
    }

    /** Toasts success or failure after account-related operations. */
    inner class OnCompletionToastListener<TResult>(private val success: String, private val failure: String) : OnCompleteListener<TResult> {
        /**
         * A missing exception message is rendered by the string template as "null", e.g. "Failed
         * to update password, null".
         */
        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful) Toast.makeText(context, success, Toast.LENGTH_LONG).show()
            else Toast.makeText(context, "$failure, ${task.exception?.message}", Toast.LENGTH_LONG).show()
        }
    }

    internal fun setLocalDbNeedsBackup(then: () -> Unit) {
        // GlobalScope is not tied to the fragment, so the write and then() still run after the
        // view is destroyed, and then() runs on an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            Timber.d("setLocalDbNeedsBackup")
            // Stores the enum's ordinal, so reordering BackupStatus constants changes what this
            // stored value means.
            AppDatabase.instance.systemDao.setBackupStatus(BackupStatus.BACKUP_NEEDED.ordinal)
            then()
        }
    }

    /**
     * The first step is always present, with its text chosen by account status, anchored to the
     * toolbar with a top arrow.
     */
    override fun helpSteps(): List<HelpStep> {
        val initialHelp = HelpStep(
            getString(when(FirebaseInterface.status) {
                AccountStatus.UNKNOWN -> R.string.ACCOUNT_help_initial_unknown
                AccountStatus.OFF_LINE -> R.string.ACCOUNT_help_initial_off_line
                AccountStatus.UNVERIFIED -> R.string.ACCOUNT_help_initial_unverified
                AccountStatus.BROWSER -> R.string.ACCOUNT_help_initial_browser
                AccountStatus.OWNER -> R.string.ACCOUNT_help_initial_owner
            }),
            toolbarView,
            ArrowOrientation.TOP, false
        )
        // Each candidate step is passed to addHelpIfVisible in this fixed order, which sets the
        // order of the steps in the returned list after the first one.
        return mutableListOf(initialHelp).apply {
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_forgot), binding.forgotPasswordButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_verify), binding.verificationButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_offline), binding.offLineButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_sign_in), binding.signInButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_register), binding.registerButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_password), binding.changePasswordButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_delete), binding.deleteAccountButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_recover), binding.activateAccountButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_refresh), binding.refreshButton))
            addHelpIfVisible(HelpStep(getString(R.string.ACCOUNT_help_email), binding.changeEmailButton))
        }
    }

    companion object {
        /**
         * Requires at least one digit, one lowercase letter, one uppercase letter, no whitespace
         * anywhere, and at least 6 characters in total.
         */
        private val PASSWORD_PATTERN: Pattern =
            Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,}$")

    }
}
