// Stand-in for Firebase Auth's FirebaseUser, backed by AccountStore; only what this app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A snapshot of the signed-in user: e-mail and verified flag are as last loaded, and
 * {@link #reload()} refreshes them from the account.
 */
public class FirebaseUser {
    /**
     * Holds a user by uid and reads and changes that account in the shared account file. delete,
     * updatePassword and updateEmail go ahead however long ago the user signed in, where the
     * library can fail them until the user signs in again; failures are IllegalStateException or
     * IllegalArgumentException rather than FirebaseAuthException subclasses.
     */
    private final String uid;
    private String email;
    private boolean verified;

    FirebaseUser(String uid, String email, boolean verified) {
        this.uid = uid;
        this.email = email;
        this.verified = verified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return verified;
    }

    /** Reads the account again into this user and the stored session. */
    public Task<Void> reload() {
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            JSONObject account = AccountStore.accounts(root).optJSONObject(uid);
            if (account == null) return Tasks.forException(new IllegalStateException("There is no user record for this user."));
            email = account.optString("email");
            verified = account.optBoolean("verified");
            if (isSession(root)) saveSession(root);
            return Tasks.forResult(null);
        }
    }

    public Task<Void> sendEmailVerification() {
        FirebaseAuth.sentMails.add("verify " + email);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            AccountStore.accounts(root).remove(uid);
            if (isSession(root)) root.remove("session");
            AccountStore.save(root);
        }
        FirebaseAuth.getInstance().notifyListeners();
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String password) {
        if (AccountStore.isWeakPassword(password))
            return Tasks.forException(new IllegalArgumentException("The password must be 6 characters long or more."));
        return updateAccount("password", password);
    }

    /** A new e-mail is not yet verified. */
    public Task<Void> updateEmail(String email) {
        if (!AccountStore.isValidEmail(email))
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        synchronized (AccountStore.class) {
            String owner = AccountStore.findUid(AccountStore.load(), email);
            if (owner != null && !owner.equals(uid))
                return Tasks.forException(new IllegalArgumentException("The email address is already in use by another account."));
            Task<Void> task = updateAccount("email", email);
            if (task.isSuccessful()) {
                updateAccount("verified", false);
                return reload();
            }
            return task;
        }
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        synchronized (AccountStore.class) {
            JSONObject account = AccountStore.accounts(AccountStore.load()).optJSONObject(uid);
            if (account == null) return Tasks.forException(new IllegalStateException("There is no user record for this user."));
            if (!account.optString("email").equalsIgnoreCase(credential.email))
                return Tasks.forException(new IllegalArgumentException("The credential does not belong to this user."));
            if (!account.optString("password").equals(credential.password))
                return Tasks.forException(new IllegalArgumentException("The password is wrong."));
            // A match changes nothing stored, whereas the library's reauthenticate renews the
            // sign-in that sensitive changes need.
            return Tasks.forResult(null);
        }
    }

    private Task<Void> updateAccount(String key, Object value) {
        synchronized (AccountStore.class) {
            JSONObject root = AccountStore.load();
            JSONObject account = AccountStore.accounts(root).optJSONObject(uid);
            if (account == null) return Tasks.forException(new IllegalStateException("There is no user record for this user."));
            try {
                account.put(key, value);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
            AccountStore.save(root);
            return Tasks.forResult(null);
        }
    }

    private boolean isSession(JSONObject root) {
        JSONObject session = root.optJSONObject("session");
        return session != null && uid.equals(session.optString("uid"));
    }

    /** Stores this user as the signed-in user. */
    void saveSession(JSONObject root) {
        try {
            root.put("session", new JSONObject().put("uid", uid).put("email", email).put("verified", verified));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AccountStore.save(root);
    }
}
