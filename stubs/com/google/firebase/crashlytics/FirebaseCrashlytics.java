// Stand-in for Firebase Crashlytics: keeps nothing and sends nothing anywhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, int value) {
    }

    public void setCustomKey(String key, long value) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void setUserId(String identifier) {
    }

    /**
     * Real Crashlytics records this as a non-fatal event; this body drops it.
     */
    public void recordException(Throwable throwable) {
    }
}
