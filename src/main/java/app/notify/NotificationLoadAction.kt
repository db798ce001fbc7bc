/*
 * Prepares and posts one notification: it loads the optional image, finds the channel by its id,
 * then runs NotificationBuilderAction on the main dispatcher.
 */
package app.notify

import android.graphics.Bitmap
import com.renvobex.juleo.service.notification.NotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationLoadAction(
    private val imageUrl: String?,
    private val channelId: String,
    private val service: NotificationService,
    private val title: String?,
    private val text: String?,
    private val priority: Int?,
    private val notificationId: Int,
    private val link: String,
    private val trackingData: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        // A null URL skips loading and leaves the bitmap null, so the builder falls back to text
        // styling.
        val loadBitmap: Bitmap? = imageUrl?.let { service.loadBitmap(it) }

        val value: String = channelId

        // An id with no matching entry yields null, which is replaced by DEFAULT_CHANNEL below.
        val channel: AppNotificationChannel? = AppNotificationChannel.entries.find { b -> b.id == value }

        withContext(Dispatchers.Main) {
            NotificationBuilderAction(
                service, channelId, title, text, priority,
                channel ?: AppNotificationChannel.DEFAULT_CHANNEL, loadBitmap, notificationId, link, trackingData
            )()
        }
    }
}
