package com.galdedex.other

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** A short tap of haptic feedback. */
fun Context.vibrate() {
    val vibrator = getSystemService(Vibrator::class.java) ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(40)
    }
}

@JvmName("vibrateOf")
fun vibrate(context: Context) = context.vibrate()

/** Finishes the Activity behind this Context, if there is one. */
fun Context.finish() {
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) context = context.baseContext
    (context as? Activity)?.finish()
}

@JvmName("finishOf")
fun finish(context: Context) = context.finish()

/** Starts [intent] where an app handles it; with none, such as no PDF viewer, nothing opens and the file stays saved. */
fun Context.startActivityIfHandled(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

fun copy(context: Context, text: String) {
    context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(text, text))
}
