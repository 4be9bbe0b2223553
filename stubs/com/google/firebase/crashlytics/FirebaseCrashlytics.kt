// Stand-in for Firebase Crashlytics (a crash-reporting service). The served SDK needs Firebase
// Sessions, whose in-process service Android binds at start; the Robolectric host binds it with no
// binder, and the first lifecycle event then ends the process. Keys are kept in memory and logged.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase

val Firebase.crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()

class FirebaseCrashlytics private constructor() {
    private val keys = mutableMapOf<String, String>()

    fun setCustomKey(key: String, value: String) {
        keys[key] = value
        Log.i("FirebaseCrashlytics", "custom key $key = $value")
    }

    companion object {
        private val default by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = default
    }
}
