// Stand-in storage for Firebase Auth: accounts and the signed-in user, kept in a JSON file on this machine.
package com.google.firebase.auth;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file is {@code accounts.json} in the folder named by the system property
 * {@code firebase.auth.dir} (default: {@code java.io.tmpdir/firebase-auth}). Its "accounts" object maps
 * each uid to {email, password, verified}; its "session" object holds the signed-in user as this device
 * last loaded it. Callers hold the class lock while they read, change and save.
 */
final class AccountStore {
    static final String DIR_PROPERTY = "firebase.auth.dir";

    private AccountStore() {
    }

    static File file() {
        String dir = System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "firebase-auth").getPath());
        return new File(dir, "accounts.json");
    }

    static JSONObject load() {
        File file = file();
        try {
            JSONObject root = file.exists()
                    ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
            if (!root.has("accounts")) root.put("accounts", new JSONObject());
            return root;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    static void save(JSONObject root) {
        File file = file();
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    static JSONObject accounts(JSONObject root) {
        return root.optJSONObject("accounts");
    }

    /** The uid of the account with this e-mail (case-insensitive), or null. */
    static String findUid(JSONObject root, String email) {
        JSONObject accounts = accounts(root);
        for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            String uid = it.next();
            if (accounts.optJSONObject(uid).optString("email").equalsIgnoreCase(email)) return uid;
        }
        return null;
    }

    static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    static boolean isValidEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean isWeakPassword(String password) {
        return password == null || password.length() < 6;
    }
}
