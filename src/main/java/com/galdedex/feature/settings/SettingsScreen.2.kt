package com.galdedex.feature.settings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.galdedex.component.AuthCard
import com.galdedex.component.GuestCard
import com.galdedex.feature.auth.AuthActivity

@Composable
private fun AuthSection(
    model: SettingsViewModel,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, *>,
    state: State<SettingsState>,
    loggedIn: Boolean
) {
    if (loggedIn) {
        val name = state.value.name
        // Used when there is no user or the user has no email.
        val email = state.value.user?.email ?: "Email Not Found"
        // Remembered on model and context so recompositions pass AuthCard the same lambda
        // instance; a new one is built only when either key changes.
        val fun_: () -> Unit = remember(model, context) { { model.logout(context) } }
        AuthCard(name, email, fun_, state.value.isPremium)
    } else {
        val isPremium = state.value.isPremium
        // The launcher returns the sign-in result to whoever registered it, so this section only
        // starts AuthActivity.
        val fun_: () -> Unit = remember(context, launcher) {
            {
                val intent = Intent(context, AuthActivity::class.java)

                launcher.launch(intent)
            }
        }
        GuestCard(isPremium, fun_)
    }
}
