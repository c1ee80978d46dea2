// Stand-in for Firebase Auth's AuthResult; the app only uses the type.
package com.google.firebase.auth;

public interface AuthResult {
}
