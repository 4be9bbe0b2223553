package com.galdedex

import com.galdedex.feature.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android does, BaseApplication then the launcher MainActivity, follows each
 * activity it starts through the app's own delays, and prints each screen's activity and texts.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppHost() {
    @Test
    fun start() {
        var activity: android.app.Activity? = launch(MainActivity::class.java)
        while (activity != null) {
            advance(500)
            println("== ${activity.javaClass.name}")
            println(texts(activity).joinToString(" | "))
            activity = followNext()
        }
    }
}
