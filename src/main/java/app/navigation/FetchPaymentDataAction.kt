/*
 * Requests a Razorpay order on the IO dispatcher, using the checkout view model's data source and
 * post data. The button is set to LOADING first. On success, paymentData is stored and isLoading
 * is set to true. On error, the button is re-enabled, the error is dispatched through
 * NavigationUtil and it is tracked under the payment path.
 */
package app.navigation

import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.remote.calls.FetchRazorpayOrder
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.PaymentDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchPaymentDataAction(
    private val viewModel: CheckoutViewModel
) {
    suspend fun run() {
        viewModel.setButtonState(ButtonState.LOADING)
        Log.d(viewModel.tag, "getRazorPayData() Called")
        val result = withContext(Dispatchers.IO) {
            // Missing post data is replaced through orEmpty, so the order request is still made.
            FetchRazorpayOrder(
                viewModel.dataSource,
                viewModel.postData.orEmpty()
            )()
        }
        if (result is JuleoResult.Success) {
            Log.d(viewModel.tag, "getRazorPayData() status = Success")
            viewModel.paymentData = result.data as PaymentDataModel?
            viewModel.isLoading.value = true
        } else if (result is JuleoResult.Error) {
            viewModel.setButtonState(ButtonState.ENABLED)
            NavigationUtil.handleError(result, viewModelEventHandler(viewModel, 0), viewModelEventHandler(viewModel, 1))
            TrackingUtils.trackError("/gw/api/payment", result)
        }
    }

}
