/*
 * Receives Firebase push messages, parses their JSON "extra" field into a PushExtra, and posts a
 * notification chosen by its key: chat message, follow, or generic. Dependencies are injected in
 * the init block, so they are set before any callback runs. Each notification draws a random int
 * that serves as both notification id and PendingIntent request code. A tap opens SplashActivity
 * with extras describing the push. Channels are created on demand on API 26+ before posting.
 */
package com.dravofen.streetvoice.modules.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper
import com.dravofen.streetvoice.screens.SplashActivity
import com.dravofen.streetvoice.screens.chat.ChatConnection

import java.util.Random

import javax.inject.Inject

class AppFirebaseMessageService : FirebaseMessagingService() {

    companion object {
        const val PUSH_ID = "push_id"
        const val EXTRA = "extra"
        const val MESSAGE = "message"

        const val TAG = "PUSH"
    }

    @Inject
    lateinit var connection: ChatConnection

    @Inject
    lateinit var preferences: PreferencesHelper

    init {
        // If App.component is null nothing is injected, and the first use of a lateinit field
        // throws; in onMessageReceived that exception is caught and logged.
        App.component?.inject(this)
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        Log.e(TAG, "extra: ${message?.data?.get(EXTRA)}")

        try {
            // A null message becomes an empty map, so both msg and the extra JSON are null.
            val data = message?.data ?: emptyMap()
            val msg = data[MESSAGE]
            // Gson returns null for a null string, so a push without "extra" takes the generic
            // branch; malformed JSON throws and is caught below.
            val extra = Gson().fromJson(data[EXTRA], PushExtra::class.java)
            if (extra != null) {
                // "newmsg" goes to the chat path and "follow" to the activity path. Anything else,
                // including "other" or a null key, gets the generic notification.
                when (extra.key) {
                    PushExtra.MESSAGE -> notifyMessage(msg ?: "", extra.profile)
                    PushExtra.FOLLOW -> notifyActivity(msg ?: "", extra.profile)
                    else -> notify(msg ?: "")
                }
            } else {
                notify(msg ?: "")
            }
        } catch (e: Exception) {
            // Any failure, whether parsing or building the notification, is logged and the push is
            // dropped without a notification.
            Log.e(e)
        }


    }

    /**
     * The new token is only logged here.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)

        Log.e(TAG, "NEW_TOKEN")
    }

    private fun notifyMessage(message: String, profile: Profile?) {
        // Skips the notification when the sender id is in the PUSH_EXCLUDES set, equals
        // connection.profileId, or equals the signed-in user's id. For a null profile the compared
        // id is "", so it is suppressed only if either of those ids is "".
        if (!preferences.getStringSet("PUSH_EXCLUDES").contains(profile?.userId) &&
            connection.profileId != (profile?.userId ?: "") && App.profile?.userId != (profile?.userId ?: "")) {
            val intent = Intent(this, SplashActivity::class.java)
            // Falls back to dbId when userId is null.
            intent.putExtra("chat", profile?.userId ?: profile?.dbId)
            intent.putExtra("image", profile?.image)
            intent.putExtra("name", profile?.name)

            // The notification id is the request code, so each notification keeps its own
            // PendingIntent and a later push does not replace these extras.
            val id = Random().nextInt()
            val pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            val largeText = NotificationCompat.BigTextStyle()
            val builder = NotificationCompat.Builder(this, "newmsg")
                    .setSmallIcon(R.drawable.logo)
                    .setAutoCancel(true)
                    .setColorized(true)
                    .setGroup("newmsg")
                    .setContentInfo(getString(R.string.messages))
                    .setStyle(largeText)
                    .setContentIntent(pendingIntent)


            builder.setContentText(message)

            val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            // Elvis binds tighter than ==, so this reads (channel ?: null) == null, true only when
            // the channel is missing. The channel is created once and then reused.
            if (Build.VERSION.SDK_INT >= 26 &&
                    manager?.getNotificationChannel("newmsg") ?: null == null) {
                val channel = NotificationChannel("newmsg", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = getString(R.string.app_name)
                manager?.createNotificationChannel(channel)
            }

            // A random id makes each push stack instead of replacing the previous one; only an id
            // collision would overwrite.
            manager?.notify(id, builder.build())
        }
    }

    @SuppressLint("CheckResult")
    private fun notify(message: String) {
        // Empty text shows nothing here, unlike notifyActivity, which posts even with an empty
        // message.
        if (message.isNotEmpty()) {
            val intent = Intent(this, SplashActivity::class.java)

            val id = Random().nextInt()
            val pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            val largeText = NotificationCompat.BigTextStyle()
            // Posted on the "follow" channel but grouped as "other", so it bundles apart from
            // follow notifications.
            val builder = NotificationCompat.Builder(this, "follow")
                    .setSmallIcon(R.drawable.logo)
                    .setAutoCancel(true)
                    .setColorized(true)
                    .setGroup("other")
                    .setContentInfo(getString(R.string.messages))
                    .setStyle(largeText)
                    .setContentIntent(pendingIntent)


            builder.setContentText(message)

            val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)

            if (Build.VERSION.SDK_INT >= 26 &&
                    manager?.getNotificationChannel("follow") ?: null == null) {
                val name = getString(R.string.app_name)
                val channel = NotificationChannel("follow", name, NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = getString(R.string.app_name)
                manager?.createNotificationChannel(channel)
            }

            manager?.notify(id, builder.build())
        }
    }

    @SuppressLint("CheckResult")
    private fun notifyActivity(message: String, profile: Profile?) {
        val intent = Intent(this, SplashActivity::class.java)
        // This intent carries only the "activity" marker and no chat or profile extras.
        intent.putExtra("activity", "activity")

        val id = Random().nextInt()
        val pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val largeText = NotificationCompat.BigTextStyle()
        val builder = NotificationCompat.Builder(this, "follow")
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setColorized(true)
                .setGroup("follow")
                .setContentInfo(getString(R.string.messages))
                .setStyle(largeText)
                .setContentIntent(pendingIntent)


        builder.setContentText(message)

        val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)

        if (Build.VERSION.SDK_INT >= 26 &&
                manager?.getNotificationChannel("follow") ?: null == null) {
            val channel = NotificationChannel("follow", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = getString(R.string.app_name)
            manager?.createNotificationChannel(channel)
        }

        // Posted without an empty-text check, so a follow push with no message still shows.
        manager?.notify(id, builder.build())
    }
}
