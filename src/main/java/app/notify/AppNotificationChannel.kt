package app.notify

import androidx.core.app.NotificationCompat

/**
 * The notification channels the app posts to, by the id a push message names in "channelId";
 * priority is what a notification on the channel gets when the message sets none.
 */
enum class AppNotificationChannel(val id: String, val priority: Int) {
    DEFAULT_CHANNEL("default_channel", NotificationCompat.PRIORITY_DEFAULT),
    CALL_CHANNEL("call_channel", NotificationCompat.PRIORITY_HIGH),
}
