package app.notify

import kotlinx.coroutines.CoroutineScope

/**
 * It wraps a single tag (a new FCM token) so its submission can run later as a suspend call.
 */
class DelayedTagAction(private val tag: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        FcmTokenSubmitter.submitFcmToken(fcmToken = tag)
    }
}
