/*
 * Posts a Razorpay payment result to the server on the IO dispatcher and decides what checkout
 * does next. On success, the server's action comes first, then the payment model's positive
 * action; if neither exists, the screen after checkout is fetched. On error, the payment model's
 * negative action runs; if it has none, a payment verification error is shown, the button is
 * re-enabled and the failure is tracked.
 */
package app.navigation

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.remote.calls.PostRazorpayResponse
import app.textfield.ErrorState2
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CheckoutViewModel.handleRazorpayResponse(orderId: String, paymentId: String, signature: String, context: Context) {
    // Both values are read into locals here, so the IO block below uses these values rather than
    // reading the properties again.
    val dataSource = dataSource
    val postData = postData

    val response = withContext(Dispatchers.IO) {
        // A null postData is replaced by its empty value through orEmpty.
        PostRazorpayResponse(
            orderId,
            paymentId,
            signature,
            postData.orEmpty(),
            dataSource
        ).invoke()
    }

    if (response is JuleoResult.Success) {
        Log.i(tag, "Submission of RazorPay response successful")
        // A null data or response body counts as having no action, just as a missing action does.
        val nextAction = response.data?.response?.action
        if (nextAction != null) {
            handleClickAction(
                action(
                    nextAction
                ), context
            )
        }
        else {
            if (paymentModel?.positiveAction != null) {
                handleClickAction(
                    action(
                        paymentModel?.positiveAction!!
                    ), context
                )
            }
            else {
                // With no action at all, the next screen after checkout is fetched; errors set the
                // checkout state, and the command arrives with the fetched response.
                NavigationUtil.fetchNextScreen(ScreenType.CHECKOUT_SCREEN, getScreenResponse(),
                    updateScreenState = { nextState ->
                        setCheckoutState(nextState)
                    },
                    callback = { command, nextResponse ->
                        nextScreenResponse.value = nextResponse
                        navigationEvent.value = command
                        setButtonState(ButtonState.ENABLED)
                    })
            }
        }
    }
    else if (response is JuleoResult.Error) {
        Log.e(tag, "Error during submission of RazorPay response")
        if (paymentModel?.negativeAction != null) {
            handleClickAction(
                action(
                    paymentModel?.negativeAction!!
                ), context
            )
        }
        else {
            // With no negative action, the error stays on the checkout screen as a payment
            // verification error, and the button can be pressed again.
            setCheckoutState(ErrorState2(ErrorType.PAYMENT_VERIFICATION_ERROR))
            setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError("/gw/api/paymentverify", response)
        }
    }
}
