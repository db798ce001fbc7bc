/*
 * Starts the Play services SMS Retriever for the given context and registers a receiver for
 * retrieved-SMS broadcasts. Each received message is passed, together with the shared state
 * holder, the digit list and the receiver itself, to handleReceivedSms.
 */
package app.bottomsheet

import android.content.Context
import android.content.IntentFilter
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import app.location.SmsRetrieverListener
import app.otp.SmsBroadcastReceiver
import app.otp.handleReceivedSms

internal class SmsRetrieverStarter(
    private val context: Context,
    private val stateHolder: MutableState<Any?>,
    private val otpDigits: SnapshotStateList<String>
) {
    suspend fun start() {
        Log.d("OTP", "SMS Retrieval is Starting...")

        val client = SmsRetriever.getClient(context)
        val task = client.startSmsRetriever()

        task.addOnSuccessListener(SmsRetrieverListener)
        // A failed start is ignored, and the receiver is registered either way.
        task.addOnFailureListener { }

        val receiver = SmsBroadcastReceiver()

        // Only senders holding SmsRetriever.SEND_PERMISSION can deliver to this exported receiver.
        ContextCompat.registerReceiver(
            context, receiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )

        receiver.onSmsReceived = { message ->
            handleReceivedSms(message, stateHolder, context, receiver, otpDigits)
        }
    }
}
