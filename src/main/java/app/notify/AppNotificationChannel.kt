package app.notify

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * The notification channels the app posts to, by the id a push message names in "channelId";
 * priority is what a notification on the channel gets when the message sets none.
 */
enum class AppNotificationChannel(val id: String, val priority: Int, val label: String) {
    DEFAULT_CHANNEL("default_channel", NotificationCompat.PRIORITY_DEFAULT, "Updates"),
    CALL_CHANNEL("call_channel", NotificationCompat.PRIORITY_HIGH, "Calls");

    /** Creates the channel, which Android 8+ needs before it shows a notification on it; creating it again changes nothing. */
    fun create(context: Context) = NotificationManagerCompat.from(context).createNotificationChannel(
        NotificationChannelCompat.Builder(id, if (priority > NotificationCompat.PRIORITY_DEFAULT) NotificationManagerCompat.IMPORTANCE_HIGH else NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(label).build()
    )
}
