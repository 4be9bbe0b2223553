package com.galdedex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.galdedex.data.local.datastore.PreferencesDataStore
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part of running the app under Robolectric: the clock, the activities the app starts,
 * and reading what a screen shows. Each test is a fresh install: afterwards the preferences are
 * cleared, the user signed out and Koin, which BaseApplication starts, stopped.
 */
abstract class AppHost {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun stopApp() {
        @Suppress("UNCHECKED_CAST")
        val store = PreferencesDataStore::class.java.getDeclaredField("datastore")
            .apply { isAccessible = true }.get(koin<PreferencesDataStore>()) as DataStore<Preferences>
        runBlocking { store.edit { it.clear() } }
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Advances the clock in steps, letting the app's background threads catch up between them. */
    fun advance(millis: Long) {
        repeat((millis / 50).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The next activity the app starts within [millis], started the way Android would. */
    fun followNext(millis: Long = 10_000): Activity? {
        repeat((millis / 50).toInt()) {
            shadowOf(app).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            }
            advance(50)
        }
        return null
    }

    /** Every text the activity's Compose content shows, in order. */
    fun texts(activity: Activity): List<String> = composeRoots(activity.window.decorView)
        .flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
