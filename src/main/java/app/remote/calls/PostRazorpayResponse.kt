/*
 * Sends a finished payment's order id, payment id and signature to the checkout payment API's
 * verify call, with paymentReference as postData. Tracking data from the reply body goes to
 * TrackingUtils whatever the status. After that, a 2xx reply returns the body as Success, and
 * anything else returns Error with the HTTP code and message. Exceptions become Error holding
 * them.
 */
package app.remote.calls

import android.util.Log
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.CheckoutVerificationParams

/**
 * Sends the payment result fields with paymentReference for checking.
 */
class PostRazorpayResponse(
    private val razorpayOrderId: String,
    private val razorpayPaymentId: String,
    private val razorpaySignature:String,
    private val paymentReference: String,
    private val repository: CheckoutRepository
){
    suspend operator fun invoke(): JuleoResult<ApiResponse?> {
        return try {
            // Named arguments let the constructor's order differ from the request's order, with
            // the order id first in one and the payment id first in the other, without mixing up
            // the values.
            val response = repository.paymentApi.verifyPayment(
                CheckoutVerificationParams(
                    razorpayPaymentId = razorpayPaymentId,
                    razorpayOrderId = razorpayOrderId,
                    razorpaySignature = razorpaySignature,
                    postData = paymentReference
                )
            )

            val statusCode = response.raw()
            val responseData = response.body()
            // This runs before the status check, so a non-2xx reply also reaches tracking.
            TrackingUtils.track(responseData?.response?.trackingData)

            if(statusCode.isSuccessful){
                Log.i(repository.tag, "RazorPay response submitted successfully ${response.body()}")
                // A 2xx reply with no body still gives Success, holding null.
                JuleoResult.Success(response.body())
            }else{
                Log.e (repository.tag, "Failed to  post RazorPay response")
                JuleoResult.Error(errorCode = statusCode.code, errorMessage = statusCode.message)
            }
        }catch (e: Exception){
            Log.e(repository.tag, "Exception occurred while posting RazorPay response. ${e.message}")
            JuleoResult.Error(exception = e)
        }
    }
}
