// Stand-in for Firebase Authentication (a sign-in service that can't be had here): accounts and the
// signed-in user live in memory for the life of the process. Written from this app's callers.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.json.JSONObject
import java.util.UUID

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val uid: String, val email: String, var password: String?, var displayName: String?)

    private val accounts = mutableMapOf<String, Account>()
    private val listeners = mutableListOf<AuthStateListener>()
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val key = email.trim().lowercase()
        when {
            key in accounts -> failure("The email address is already in use by another account.")
            password.length < 6 -> failure("The given password is invalid. [ Password should be at least 6 characters ]")
            else -> signIn(Account(newUid(), email.trim(), password, null).also { accounts[key] = it })
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val account = accounts[email.trim().lowercase()]
        when {
            account == null -> failure("There is no user record corresponding to this identifier. The user may have been deleted.")
            account.password != password -> failure("The password is invalid or the user does not have a password.")
            else -> signIn(account)
        }
    }

    /** Signs in the account of the Google ID token's e-mail, creating it on its first sign-in. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = synchronized(this) {
        val claims = runCatching {
            // The token's signature, audience and expiry go unchecked here, whereas Firebase
            // verifies the Google ID token before signing in.
            JSONObject(String(Base64.decode(credential.idToken.split(".")[1], Base64.URL_SAFE or Base64.NO_WRAP)))
        }.getOrNull()
        val email = claims?.optString("email").orEmpty()
        if (email.isBlank()) return failure("The supplied auth credential is malformed or has expired.")
        val account = accounts.getOrPut(email.lowercase()) {
            Account(newUid(), email, null, claims?.optString("name")?.takeIf { it.isNotBlank() })
        }
        signIn(account)
    }

    /** No mail leaves this stand-in; an unknown e-mail fails as the service does. */
    fun sendPasswordResetEmail(email: String): Task<Void> = synchronized(this) {
        if (email.trim().lowercase() in accounts) Tasks.forResult(null)
        else Tasks.forException(Exception("There is no user record corresponding to this identifier. The user may have been deleted."))
    }

    fun signOut() {
        synchronized(this) { currentUser = null }
        notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        synchronized(this) { listeners += listener }
        main.post { if (synchronized(this) { listener in listeners }) listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        synchronized(this) { listeners -= listener }
    }

    internal fun updateAccount(uid: String, displayName: String?) = synchronized(this) {
        accounts.values.firstOrNull { it.uid == uid }?.displayName = displayName
    }

    internal fun displayNameOf(uid: String): String? = synchronized(this) {
        accounts.values.firstOrNull { it.uid == uid }?.displayName
    }

    private fun signIn(account: Account): Task<AuthResult> {
        val user = FirebaseUser(this, account.uid, account.email, account.displayName)
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    private fun notifyListeners() {
        val now = synchronized(this) { listeners.toList() }
        main.post { now.forEach { it.onAuthStateChanged(this) } }
    }

    // Every failure here is a plain Exception, while Firebase throws typed FirebaseAuthException
    // subclasses; a badly formatted e-mail is also accepted here, where Firebase rejects it.
    private fun <T> failure(message: String): Task<T> = Tasks.forException(Exception(message))

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    companion object {
        private val default by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = default
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

open class AuthCredential internal constructor(val idToken: String)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken.orEmpty())
}

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?,
    displayName: String?,
) {
    var displayName: String? = displayName
        private set

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        auth.updateAccount(uid, request.displayName)
        displayName = request.displayName
        return Tasks.forResult(null)
    }

    fun reload(): Task<Void> {
        displayName = auth.displayNameOf(uid)
        return Tasks.forResult(null)
    }
}

class UserProfileChangeRequest private constructor(val displayName: String?) {
    class Builder {
        private var displayName: String? = null
        fun setDisplayName(name: String?): Builder = apply { displayName = name }
        fun build() = UserProfileChangeRequest(displayName)
    }
}
