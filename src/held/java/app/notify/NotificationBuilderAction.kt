package app.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.B_2
import androidx.core.app.D_2
import androidx.core.app.E_2
import androidx.core.app.F_2
import androidx.core.app.Z_2
import androidx.core.app.c0_2
import androidx.core.app.d0_2
import androidx.core.graphics.drawable.IconCompat
import com.renvobex.juleo.MainActivity
import com.renvobex.juleo.service.notification.NotificationService
import graphics.ColorConversions
import permissions.PermissionCheck
import theme.AppColors

class NotificationBuilderAction(
    private val service: NotificationService,
    private val channelId: String,
    private val title: String,
    private val text: String?,
    private val priority: Int?,
    private val channel: AppNotificationChannel,
    private val largeIcon: Bitmap?,
    private val notificationId: Int,
    private val link: String,
    private val trackingData: String
) {
    suspend operator fun invoke(): Unit {
        // The link and trackingData extras travel to MainActivity when the notification is tapped.
        val intent: Intent = Intent(service, MainActivity::class.java).apply {
            this.flags = 603979776
            this.putExtra("link", link)
            this.putExtra("trackingData", trackingData)
        }

        // Request code 0 is shared by every notification from this builder.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(service, 0, intent, 201326592)
        val build: F_2 = F_2(service, channelId)
        build.t.icon = 2131231055
        build.p = ColorConversions.toArgb(AppColors.accent)
        build.e = F_2.b(title)
        build.f = F_2.b(text)
        build.c(16, true)
        // An explicit priority overrides the channel's default.
        build.j = priority ?: channel.priority
        build.g = pendingIntent

        // A large image is used both as the large icon and as the expanded picture; otherwise an
        // expanded text style is added only for non-empty text.
        if (largeIcon != null) {
            build.h = IconCompat(1).apply { b = largeIcon }
            val pictureStyle = B_2(3)
            pictureStyle.c = largeIcon?.let { IconCompat(1).apply { b = it } }
            pictureStyle.d = null
            pictureStyle.e = true
            build.d(pictureStyle)
        } else if (!text.isNullOrEmpty()) {
            val textStyle = D_2(3)
            textStyle.c = F_2.b(text)
            build.d(textStyle)
        }
        // The default sound and audio attributes are set directly on the notification object the
        // builder holds.
        val defaultUri: Uri? = RingtoneManager.getDefaultUri(2)
        val notification = build.t
        notification.sound = defaultUri
        notification.audioStreamType = -1
        notification.audioAttributes = E_2.a(E_2.e(E_2.c(E_2.b(), 4), 5))

        // The notification is posted only when the permission check returns 0; otherwise it is
        // dropped without error.
        if (PermissionCheck.status(service, "android.permission.POST_NOTIFICATIONS") == 0) {
            val manager: d0_2 = d0_2(service)
            val notification2: Notification = build.a()

            // On the side-channel path the notification is queued as a task, and the id is
            // cancelled on the manager.
            if (notification2.extras != null && notification2.extras.getBoolean("android.support.useSideChannel")) {
                val task = Z_2(service.packageName, notificationId, notification2)
                // The lock makes sure only one shared side-channel instance is ever created.
                synchronized(d0_2.e) {
                    if (d0_2.f == null) d0_2.f = c0_2(service.applicationContext)
                    d0_2.f.b_3.obtainMessage(0, task).sendToTarget()
                }
                manager.a.cancel(null, notificationId)
            } else {
                manager.a.notify(null, notificationId, notification2)
            }
        }
    }
}
