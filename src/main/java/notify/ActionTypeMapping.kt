package notify

/** Actions of the ongoing-call notification, sent to CallBroadcastReceiver as the intent action. */
enum class ActionTypeMapping {
    START, STOP
}
