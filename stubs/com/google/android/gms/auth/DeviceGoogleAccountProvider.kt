// Stand-in for the Google account credential provider that Google Play services gives a device (a
// device service, not rebuilt here). The served androidx.credentials library finds it through the
// androidx.credentials.CREDENTIAL_PROVIDER_KEY meta-data in the manifest. It answers a Google ID
// token for the device's first Google account (AccountManager, type com.google); the token is an
// unsigned JWT whose claims the Firebase Auth stand-in reads.
package com.google.android.gms.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.concurrent.Executor

class DeviceGoogleAccountProvider(private val context: Context) : CredentialProvider {
    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        // The first Google account is taken with no account picker, unlike the Play services
        // provider, which lets the user choose; the cancellation signal is also ignored here.
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull()
        executor.execute {
            when {
                option == null -> callback.onError(NoCredentialException("Only Google ID tokens are offered"))
                account == null -> callback.onError(NoCredentialException("No Google account on this device"))
                else -> callback.onResult(GetCredentialResponse(
                    GoogleIdTokenCredential.Builder().setId(account.name).setIdToken(idToken(account.name, option.serverClientId)).build()
                ))
            }
        }
    }

    private fun idToken(email: String, audience: String): String {
        fun part(json: JSONObject) = Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // Only aud, sub and email are set, while a Google-issued ID token also carries iss, iat
        // and exp, and its sub is Google's numeric account id rather than the e-mail.
        val claims = JSONObject().put("aud", audience).put("sub", email.lowercase()).put("email", email)
        return part(JSONObject().put("alg", "none")) + "." + part(claims) + "."
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) = executor.execute { callback.onError(CreateCredentialUnsupportedException("Not offered here")) }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) = executor.execute { callback.onResult(null) }
}
