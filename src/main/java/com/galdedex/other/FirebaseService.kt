/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications, unless the in-app
 * notification setting from the injected ConfigRepository is off. onMessageReceived fills in a
 * default title, body and action. showNotification then checks the setting, builds a tappable
 * notification, creates the channel on Android 8 and later, and posts it. New tokens are only
 * logged.
 */
package com.galdedex.other

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galdedex.R
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.feature.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class FirebaseService : FirebaseMessagingService(), KoinComponent {
    private val config: ConfigRepository by inject()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.e("New FCM token received")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // A message without a notification payload falls back to the app name and fixed text.
        val title = message.notification?.title ?: getString(R.string.app_name)
        val body = message.notification?.body ?: "You have a new notification"

        // The data key "action" becomes the tap intent's action; without it, the MainActivity
        // class name is used.
        val clickAction = message.data["action"] ?: MainActivity::class.java.name
        showNotification(body, title ,clickAction)

    }

    private fun showNotification(message: String, title : String, clickAction : String) {

        // Blocks until the setting's flow emits once; when it is false, the message is logged and
        // dropped.
        val inAppNotificationEnabled = runBlocking { config.inAppNotificationEnabled.first() }
        if (!inAppNotificationEnabled) {
            Timber.e("Notification disabled: $title")
            return
        }

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val intent = Intent(clickAction)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.channel_id))
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getString(R.string.channel_id),
                getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = getString(R.string.channel_description)
            // Runs on every message; re-creating an existing channel ID keeps its importance.
            notificationManager.createNotificationChannel(channel)
        }

        // A time-based ID keeps earlier notifications from being replaced, except within the same
        // millisecond.
        val id = System.currentTimeMillis().toInt()
        notificationManager.notify(id, notificationBuilder)
    }

}
