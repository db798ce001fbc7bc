package app.notify

/**
 * It wraps a single tag so processing can run later as a suspend call.
 */
class DelayedTagAction(private val tag: String) {
    suspend operator fun invoke(): Unit {
        NotificationJobs.process(tag)
    }
}
