package com.galdedex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.datastore.core.DataStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.feature.dashboard.DashboardActivity
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The host's part of running the app under Robolectric: the clock, the activities the app starts,
 * and reading what a screen shows. Each test is a fresh install: afterwards the preferences are
 * cleared, the user signed out, Koin, which BaseApplication starts, stopped and the process lifecycle reset.
 */
abstract class AppHost {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Frames come at the display's pace, so the popups' endless frame loops don't stop the clock. */
    @Before
    fun pacedFrames() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Robolectric empties the looper between tests and forgets the display's next frame, while
        // the Choreographer and Compose's main dispatcher still wait for what they had asked for:
        // the frame comes, and the dispatcher posts again.
        ShadowChoreographer::class.java.getDeclaredMethod("setNextVsyncTimeNanos", Long::class.java)
            .apply { isAccessible = true }.invoke(null, (SystemClock.uptimeMillis() + 16) * 1_000_000)
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        AndroidUiDispatcher::class.java.declaredFields.forEach { field ->
            field.isAccessible = true
            when {
                field.name.startsWith("scheduled") -> field.setBoolean(dispatcher, false)
                // The last test's animations would run on a clock that went back.
                field.name == "toRunOnFrame" -> (field.get(dispatcher) as MutableList<*>).clear()
            }
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
        // Earlier tests' activities are never destroyed; a night mode change would recreate them.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
    }

    /** Android creates the manifest's startup provider before any activity; Robolectric leaves it out. */
    @Before
    fun startupProvider() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.galdedex.androidx-startup")
    }

    @After
    fun stopApp() {
        @Suppress("UNCHECKED_CAST")
        val store = PreferencesDataStore::class.java.getDeclaredField("datastore")
            .apply { isAccessible = true }.get(koin<PreferencesDataStore>()) as DataStore<Preferences>
        // An edit the app started from the main thread may still be queued before this one, and
        // it runs its change there: the main looper keeps running until the store is cleared.
        val clearing = CoroutineScope(Dispatchers.IO).launch { store.edit { it.clear() } }
        while (!clearing.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(1)
        }
        FirebaseAuth.getInstance().signOut()
        stopKoin()
        // The next test is a new process: the startup runs again and the process lifecycle begins anew.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        val process = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(process))
            .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value) }
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Paid through the app's own setting, as a purchase would leave it; the tests alone do this. */
    fun paid() = runBlocking { koin<ConfigRepository>().setPremium(true) }

    /** Signed in as a new user, by default under a new address. */
    fun signIn(email: String = "${UUID.randomUUID()}@example.com") = runBlocking {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").await()
    }

    /** A single peptide saved for the signed-in user (5 mg in 2 mL, 250 mcg a dose, U-100); its id. */
    fun saveSingle(name: String): String = runBlocking {
        koin<PeptideFirestoreRepository>().insertSinglePeptide(
            PeptideCalculationModel(name, SyringeType.U100, VialDetails(2.0, 5.0, MassUnit.MG), 250.0, MassUnit.MCG), "",
        )
    }

    /** The dashboard, up, with the start's own requests (the notification permission) set aside. */
    fun dashboard(): Activity = launch(DashboardActivity::class.java).also {
        advance(500)
        forgetStarted()
    }

    /** Sets aside the activities asked for so far, such as the start's own requests. */
    fun forgetStarted() {
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    fun assertShows(activity: Activity, vararg expected: String) {
        val shown = texts(activity)
        expected.forEach { assertTrue("\"$it\" in $shown", it in shown) }
    }

    /** Advances the clock in steps, letting the app's background threads catch up between them. */
    fun advance(millis: Long) {
        repeat((millis / 50).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Without a surface nothing draws, so the layout a draw would run is run here.
            windows().flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
            // An activity that finished is destroyed, as Android does right after.
            started.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { controller ->
                val state = (controller.get() as LifecycleOwner).lifecycle.currentState
                if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
                if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
                controller.destroy()
            }
            Thread.sleep(2)
        }
    }

    /** Advances the clock until [done] holds, for work on threads of its own, for at most [millis]; whether it holds. */
    fun advanceUntil(millis: Long = 5000, done: () -> Boolean): Boolean {
        repeat((millis / 50).toInt()) { if (done()) return true; advance(50); Thread.sleep(30) }
        return done()
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).also { started += it }.setup().get()

    /** The activity made again, as a rotation does, its view models kept; its new window needs its first frame at once. */
    fun recreate(activity: Activity): Activity {
        ShadowChoreographer.setPaused(false)
        try {
            return started.first { it.get() === activity }.recreate().get()
        } finally {
            ShadowChoreographer.setPaused(true)
            advance(500)
        }
    }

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

    /** Every text the activity's Compose content shows, its dialogs and popups included, in order. */
    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** Taps what shows [text] (or is described by it, or is a link so worded), scrolling down to it as a finger would. */
    fun click(activity: Activity, text: String, occurrence: Int = 0) {
        var node: SemanticsNode? = scrollUntil(activity) { nodes ->
            nodes.filter { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text || link(it, text) != null } ||
                    node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
            }.getOrNull(occurrence)
        } ?: throw AssertionError("No \"$text\" in ${texts(activity)}")
        val link = node!!.config.getOrNull(SemanticsProperties.Text).orEmpty().firstNotNullOfOrNull { link(it, text) }
        if (link != null) {
            link.linkInteractionListener!!.onClick(link)
        } else {
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            checkNotNull(node) { "\"$text\" is not clickable" }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        advance(800)
    }

    /** Taps the control beside [label] on its row, as for a dropdown that shows no text yet. */
    fun clickBeside(activity: Activity, label: String) {
        val all = nodes(activity)
        val row = all.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.boundsInWindow
        all.first {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.left >= row.right &&
                it.boundsInWindow.center.y in row.top - 40..row.bottom + 40
        }.config[SemanticsActions.OnClick].action!!.invoke()
        advance(800)
    }

    private fun link(string: AnnotatedString, text: String): LinkAnnotation.Clickable? =
        string.getLinkAnnotations(0, string.length).firstOrNull { string.text.substring(it.start, it.end) == text }
            ?.item as? LinkAnnotation.Clickable

    /** Types each value into the next empty text field, from the top, scrolling down to it. */
    fun fill(activity: Activity, vararg values: String) = values.forEach { value ->
        val field = scrollUntil(activity) { nodes ->
            nodes.firstOrNull {
                it.config.getOrNull(SemanticsActions.SetText) != null &&
                    it.config.getOrNull(SemanticsProperties.EditableText)?.text.isNullOrEmpty()
            }
        } ?: throw AssertionError("No empty field for \"$value\" in ${texts(activity)}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        advance(100)
    }

    private fun scrollUntil(activity: Activity, find: (List<SemanticsNode>) -> SemanticsNode?): SemanticsNode? {
        repeat(6) {
            find(nodes(activity))?.let { return it }
            nodes(activity).filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 600f) }
            advance(200)
        }
        return null
    }

    /** Types [value] into the [index]th text field of the screen, counted from the top. */
    fun type(activity: Activity, index: Int, value: String) {
        nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        advance(100)
    }

    /** The semantics of the Compose content in the activity's window and in its dialogs and popups. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        return windows().flatMap { composeRoots(it) }
            .filter { owner((it as View).context) === activity }
            .flatMap { root ->
                // What lies across the window, scrolled out of sight or not; not the pager's pages
                // beside it, nor what isn't placed.
                val width = (root as View).width
                all(root.semanticsOwner.unmergedRootSemanticsNode).filter {
                    it.size.width > 0 && it.positionInWindow.x < width && it.positionInWindow.x + it.size.width > 0
                }
            }
    }

    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>).filterIsInstance<View>()
    }

    private fun owner(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> owner(context.baseContext)
        else -> null
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
