package app.location

import android.util.Log

/**
 * Success callback for the SMS retriever; it only logs.
 */
object SmsRetrieverListener: (Void?) -> Unit {
    override fun invoke(result: Void?) {
        Log.d("OTP Receiver", "startSMSRetrieverClient addOnSuccessListener")
    }
}
