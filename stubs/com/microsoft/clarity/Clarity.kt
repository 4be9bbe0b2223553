// Stand-in for Microsoft Clarity (a session-recording service, not rebuilt here): initializing
// starts a local session and reports it to the session-started callback; nothing is recorded or sent.
// Written from this app's callers.
package com.microsoft.clarity

import android.content.Context
import com.microsoft.clarity.models.LogLevel
import java.util.UUID

class ClarityConfig(val projectId: String, val logLevel: LogLevel)

fun interface SessionStartedCallback {
    fun onSessionStarted(sessionId: String)
}

object Clarity {
    private var config: ClarityConfig? = null
    private var sessionId: String? = null
    private var callback: SessionStartedCallback? = null

    fun initialize(context: Context, config: ClarityConfig): Boolean {
        this.config = config
        val id = UUID.randomUUID().toString().also { sessionId = it }
        callback?.onSessionStarted(id)
        return true
    }

    fun setOnSessionStartedCallback(callback: SessionStartedCallback): Boolean {
        this.callback = callback
        sessionId?.let { callback.onSessionStarted(it) }
        return true
    }

    fun getCurrentSessionUrl(): String? {
        val project = config?.projectId ?: return null
        return sessionId?.let { "clarity://$project/sessions/$it" }
    }
}
