/*
 * Builds and posts one notification. An activity intent carrying the link and tracking data
 * becomes the tap action. The builder sets the icon, colour, title, text and priority, then picks
 * a big-picture style when a large icon exists, or a big-text style for non-empty text. The
 * default sound and sonification attributes go on the built notification, which is posted only
 * with the POST_NOTIFICATIONS permission.
 */
package app.notify

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.palette.ColorLongs
import com.renvobex.juleo.MainActivity
import com.renvobex.juleo.R
import com.renvobex.juleo.service.notification.NotificationService

class NotificationBuilderAction(
    private val service: NotificationService,
    private val channelId: String,
    private val title: String?,
    private val text: String?,
    private val priority: Int?,
    private val channel: AppNotificationChannel,
    private val largeIcon: Bitmap?,
    private val notificationId: Int,
    private val link: String,
    private val trackingData: String?
) {
    suspend operator fun invoke(): Unit {
        val intent: Intent = Intent(service, MainActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, a MainActivity already on top receives the intent
            // instead of a new instance starting.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            this.putExtra("link", link)
            this.putExtra("trackingData", trackingData)
        }

        // The notification id as request code, so each notification keeps its own link.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val build = NotificationCompat.Builder(service, channel.id)
            .setSmallIcon(R.drawable.notification_app_icon)
            .setColor(ColorLongs.primary.toArgb())
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setPriority(priority ?: channel.priority)
            .setContentIntent(pendingIntent)

        if (largeIcon != null) {
            build.setLargeIcon(largeIcon)
            build.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(largeIcon)
                    .bigLargeIcon(null as Bitmap?)
            )
        } else if (!text.isNullOrEmpty()) {
            build.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        }
        // The default notification sound, played as a notification sonification.
        val defaultUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notification = build.build()
        notification.sound = defaultUri
        notification.audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()

        // The notification is posted only when the permission is granted; otherwise it is
        // dropped without error.
        if (ContextCompat.checkSelfPermission(service, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // channel.create runs right before notify on every post, so posting always follows it.
            channel.create(service)
            NotificationManagerCompat.from(service).notify(notificationId, notification)
        }
    }
}
