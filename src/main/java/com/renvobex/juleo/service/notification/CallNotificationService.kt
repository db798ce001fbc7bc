/*
 * Runs a foreground service that shows an ongoing-call notification built from the start intent's
 * extras. onStartCommand reads the title, text and partner name with defaults, and makes a Person
 * for the caller. It builds a broadcast PendingIntent that sends the STOP action to
 * CallBroadcastReceiver for the hang-up button, and an activity PendingIntent that reopens
 * MainActivity. It creates the call channel, builds a CallStyle notification, then promotes the
 * service with the phone-call foreground type. START_STICKY lets the system recreate the service
 * after it is killed; the intent is then null and every default applies.
 */
package com.renvobex.juleo.service.notification

import app.ui.AppContextHolder
import notify.ActionTypeMapping
import app.notify.AppNotificationChannel

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
import android.graphics.Color
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.ServiceCompat

import com.renvobex.juleo.MainActivity
import com.renvobex.juleo.R

class CallNotificationService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each extra falls back to a fixed default when it is absent or when the intent is null,
        // as after a sticky restart.
        val title = intent?.getStringExtra("title") ?: "Video Call"
        val text = intent?.getStringExtra("text") ?: "Ongoing"
        // Unlike title and text, an empty partner name is also replaced, because isNullOrEmpty
        // matches both null and "".
        val partnerName = intent?.getStringExtra("partner_name").let {
            if (it.isNullOrEmpty()) {
                "Heartline"
            } else {
                it
            }
        }


        val caller = Person.Builder(
        ).setName(partnerName).setImportant(false).build()

        // Request code 1 with FLAG_UPDATE_CURRENT makes later starts reuse the same end-call
        // PendingIntent rather than add a second one; the receiver sees the STOP action when the
        // hang-up button is tapped.
        val broadcastIntent = PendingIntent.getBroadcast(
            applicationContext,
            1,
            Intent(AppContextHolder.getInstance(), CallBroadcastReceiver::class.java).apply {
                action = ActionTypeMapping.STOP.toString()
                putExtra("endCallData", "endCallData")
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )


        // This shadows the intent parameter, so from here on intent means the MainActivity intent.
        val intent = Intent(AppContextHolder.getInstance(), MainActivity::class.java)

        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingIntent = PendingIntent.getActivity(AppContextHolder.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE )

        // On Android 8 and later the channel must exist before the notification is posted, so it
        // is created on every start.
        AppNotificationChannel.CALL_CHANNEL.create(this)
        val notification =
            NotificationCompat.Builder(AppContextHolder.getInstance(), AppNotificationChannel.CALL_CHANNEL.id)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setCategory("call")
                .setColor(Color.WHITE)
                .setStyle(
                    NotificationCompat.CallStyle.forOngoingCall(
                        caller,
                        broadcastIntent,
                    ),
                ).addPerson(caller)
                .setOngoing(true)
                .build()
            // Notification id 1 is the same on every start, so repeated starts update one
            // notification; the phone-call type must also be declared for this service in the
            // manifest.
            ServiceCompat.startForeground(
                this,
                1,
                notification,
                FOREGROUND_SERVICE_TYPE_PHONE_CALL,
            )
        return START_STICKY
    }
}
