/*
 * Robolectric tests that drive the sign-up, sign-in, Google, password-reset and log-out flows by
 * the texts on screen, using AppHost to tap, type and advance the clock. Each test checks
 * FirebaseAuth's current user and the form's result. AppHost signs out after every test, so tests
 * create the accounts they need.
 */
package com.galdedex

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import com.galdedex.feature.auth.AuthActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppHost() {
    /**
     * A getter, so every read goes to the current FirebaseAuth instance.
     */
    private val auth get() = FirebaseAuth.getInstance()

    /** An account that exists already, signed out; the stand-in keeps accounts for the whole run. */
    private fun account(email: String) {
        // signIn creates the user with the password "secret1", which later tests type.
        signIn(email)
        auth.signOut()
    }

    private fun assertSignedInAndDone(form: Activity, email: String) {
        // Gives the asynchronous auth call and the form's finish time to complete.
        advance(1000)
        assertEquals(email, auth.currentUser!!.email)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    /**
     * The first "Sign Up" tap switches the form; tests tap it again to submit.
     */
    private fun signUpForm(): Activity = launch(AuthActivity::class.java).also { click(it, "Sign Up") }

    @Test
    fun signUpCreatesTheNamedUserAndReturnsOk() {
        val form = signUpForm()
        // The fields in order are name, email, password and confirmation.
        fill(form, "Ada", "ada@example.com", "secret1", "secret1")
        click(form, "Sign Up")
        advance(1000)
        assertEquals("Ada", auth.currentUser!!.displayName)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertTrue(form.isFinishing)
    }

    @Test
    fun eachSignUpCheckShowsItsMessageAndSignsNobodyIn() {
        account("taken@example.com")
        val form = signUpForm()
        // Each check must show its message while nobody is signed in and the form stays open.
        fun stopsWith(message: String) {
            click(form, "Sign Up")
            assertShows(form, message)
            assertNull(auth.currentUser)
            assertFalse(form.isFinishing)
        }
        stopsWith("Name cannot be empty")
        // The bad email and the mismatched passwords are entered together, and the mismatch is
        // reported first.
        fill(form, "Ada", "not-an-email", "secret1", "secret2")
        stopsWith("Passwords do not match")
        // Index 3 is the confirmation field, counted from the top.
        type(form, 3, "secret1")
        stopsWith("Invalid Email")
        // An address already in use passes the local checks, and Firebase's own message is shown.
        type(form, 1, "taken@example.com")
        stopsWith("The email address is already in use by another account.")
        type(form, 1, "short@example.com")
        // Three matching characters pass the local checks, and Firebase rejects them as shorter
        // than six.
        type(form, 2, "abc")
        type(form, 3, "abc")
        stopsWith("The given password is invalid. [ Password should be at least 6 characters ]")
    }

    @Test
    fun signInWithPasswordAndAWrongOne() {
        account("grace@example.com")
        val form = launch(AuthActivity::class.java)
        fill(form, "grace@example.com", "wrong-password")
        click(form, "Sign In")
        assertTrue("The password is invalid or the user does not have a password." in texts(form))
        assertNull(auth.currentUser)

        // Index 1 is the password field below the email field.
        type(form, 1, "secret1")
        click(form, "Sign In")
        assertSignedInAndDone(form, "grace@example.com")
    }

    @Test
    fun continueWithGoogleSignsInTheDeviceAccount() {
        // The host has no framework credential service, so the library turns to the app's providers.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        // The Google account on the device is the one the sign-in picks up.
        shadowOf(AccountManager.get(app)).addAccount(Account("hopper@gmail.com", "com.google"))
        val form = launch(AuthActivity::class.java)
        click(form, "Continue with Google")
        assertSignedInAndDone(form, "hopper@gmail.com")
    }

    @Test
    fun forgotPasswordSendsTheResetOrSaysTheEmailIsUnknown() {
        account("reset@example.com")
        val form = launch(AuthActivity::class.java)
        fill(form, "reset@example.com")
        click(form, "Forgot Password?")
        assertTrue("Reset password mail sent successfully" in texts(form))
        // Index 0 is the only field, holding the email.
        type(form, 0, "nobody@example.com")
        click(form, "Forgot Password?")
        assertTrue("There is no user record corresponding to this identifier. The user may have been deleted." in texts(form))
    }

    @Test
    fun logOutFromTheSettingsCard() {
        signIn("leave@example.com")
        val dashboard = dashboard()
        click(dashboard, "Settings")
        assertTrue("leave@example.com" in texts(dashboard))
        click(dashboard, "Log Out")
        assertNull(auth.currentUser)
        // nextStartedActivity reads the intent the app asked for without starting the activity.
        click(dashboard, "Sign In")
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
