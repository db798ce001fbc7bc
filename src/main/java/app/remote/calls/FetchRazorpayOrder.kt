/*
 * Requests the payment order for orderId through the checkout repository's payment API and wraps
 * the result in a JuleoResult. Each invoke call makes one request. Only a 2xx reply that carries
 * an order becomes Success; every other path, including a thrown exception, becomes Error.
 */
package app.remote.calls

import android.util.Log
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.PaymentDataModel
import com.renvobex.juleo.network.inputParams.PostApiRequest

class FetchRazorpayOrder(
    private val repository: CheckoutRepository,
    private val orderId: String
) {
    suspend operator fun invoke(): JuleoResult<PaymentDataModel?> {
        return try {
            val fetchRazorPayData = repository
                .paymentApi.payment(PostApiRequest(orderId))

            val statusCode = fetchRazorPayData.raw()
            if(statusCode.isSuccessful){
                // The order sits several levels deep in the body, so a null at any level gives
                // null here.
                val responseData = fetchRazorPayData.body()?.response?.apiData?.order
                if (responseData != null) {
                    JuleoResult.Success(responseData)
                } else {
                    JuleoResult.Error(
                        exception = Exception("RazorPay Data null"),
                        errorCode = statusCode.code,
                    )
                }
            }else{
                JuleoResult.Error(errorCode = statusCode.code, errorMessage = statusCode.message)
            }
        }catch (e: Exception){
             Log.d(repository.tag, "Razorpay API exception $e")
            JuleoResult.Error(exception = e)
        }
    }
}
