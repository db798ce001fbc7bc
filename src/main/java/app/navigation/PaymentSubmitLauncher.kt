/*
 * Runs the Razorpay response handling in a new coroutine on the given scope and suspends until
 * that job finishes.
 */
package app.navigation

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CheckoutViewModel.launchPaymentSubmit(
    scope: CoroutineScope,
    orderId: String,
    paymentId: String,
    signature: String,
    context: Context
) {
    scope.launch {
        handleRazorpayResponse(orderId, paymentId, signature, context)
    }.join()
}
