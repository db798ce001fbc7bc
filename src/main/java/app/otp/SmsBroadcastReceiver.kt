package app.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the message the SMS Retriever delivers and hands its text to [onSmsReceived]; timeouts
 * and other statuses are ignored.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {
    var onSmsReceived: ((String) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
            onSmsReceived?.invoke(message)
        }
    }
}

/**
 * Takes the first run of as many digits as there are OTP fields from [message], keeps it
 * in [stateHolder], writes one digit per field and unregisters [receiver]. A message without such a
 * code changes nothing and keeps the receiver registered.
 */
fun handleReceivedSms(
    message: String,
    stateHolder: MutableState<Any?>,
    context: Context,
    receiver: SmsBroadcastReceiver,
    otpDigits: SnapshotStateList<String>
) {
    val code = Regex("\\d{${otpDigits.size}}").find(message)?.value ?: return
    Log.d("OTP", "SMS code received")
    stateHolder.value = code
    code.forEachIndexed { index, digit -> otpDigits[index] = digit.toString() }
    context.unregisterReceiver(receiver)
}
