// Stand-in for the Firebase Kotlin entry point (com.google.firebase.ktx.Firebase); only what this app calls.
package com.google.firebase.ktx

object Firebase
