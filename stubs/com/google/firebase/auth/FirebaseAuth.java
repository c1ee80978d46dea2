// Stand-in for Firebase Authentication: e-mail/password accounts kept on this machine (see AccountStore).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call reads and writes the account file, so the accounts and the signed-in user outlive a
 * restart of the app. Tasks come back complete; their listeners run on the main thread.
 */
public class FirebaseAuth {

    /**
     * Failures come back as IllegalArgumentException inside failed tasks, where the library uses
     * FirebaseAuthException subclasses such as its weak-password and user-collision ones. A null
     * or empty e-mail or password also gives a failed task or no match here, while the library's
     * sign-up and sign-in throw at once.
     */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    /** E-mails "sent", as "verify <email>" or "reset <email>", oldest first. */
    static final List<String> sentMails = new CopyOnWriteArrayList<>();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        synchronized (AccountStore.class) {
            JSONObject session = AccountStore.load().optJSONObject("session");
            if (session == null) return null;
            // Each call builds a new user from the stored session, so two calls give two separate
            // objects, where the library hands back the same signed-in user object.
            return new FirebaseUser(session.optString("uid"), session.optString("email"), session.optBoolean("verified"));
        }
    }

    /** Creates the account and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!AccountStore.isValidEmail(email))
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        if (AccountStore.isWeakPassword(password))
            return Tasks.forException(new IllegalArgumentException("The password must be 6 characters long or more."));
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            if (AccountStore.findUid(root, email) != null)
                return Tasks.forException(new IllegalArgumentException("The email address is already in use by another account."));
            String uid = AccountStore.newUid();
            try {
                AccountStore.accounts(root).put(uid,
                        new JSONObject().put("email", email).put("password", password).put("verified", false));
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
            new FirebaseUser(uid, email, false).saveSession(root);
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult() { });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            String uid = AccountStore.findUid(root, email);
            if (uid == null)
                return Tasks.forException(new IllegalArgumentException("There is no user record corresponding to this identifier."));
            JSONObject account = AccountStore.accounts(root).optJSONObject(uid);
            if (!account.optString("password").equals(password))
                return Tasks.forException(new IllegalArgumentException("The password is invalid."));
            new FirebaseUser(uid, account.optString("email"), account.optBoolean("verified")).saveSession(root);
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult() { });
    }

    public void signOut() {
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            root.remove("session");
            AccountStore.save(root);
        }
        notifyListeners();
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (AccountStore.class) {
            if (AccountStore.findUid(AccountStore.load(), email) == null)
                return Tasks.forException(new IllegalArgumentException("There is no user record corresponding to this identifier."));
        }
        sentMails.add("reset " + email);
        return Tasks.forResult(null);
    }

    /** The listener is called on the main thread now and after each sign-in or sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    void notifyListeners() {
        Handler main = new Handler(Looper.getMainLooper());
        for (AuthStateListener listener : listeners) main.post(() -> listener.onAuthStateChanged(this));
    }

    /** Stand-in control, in place of the user clicking the link in the verification mail. */
    public static void setEmailVerified(String email, boolean verified) {
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            String uid = AccountStore.findUid(root, email);
            if (uid == null) throw new IllegalArgumentException("No account for " + email);
            try {
                AccountStore.accounts(root).optJSONObject(uid).put("verified", verified);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            AccountStore.save(root);
        }
    }

    /** Stand-in control: the mails "sent" so far, as "verify <email>" or "reset <email>". */
    public static List<String> getSentMails() {
        return Collections.unmodifiableList(sentMails);
    }
}
