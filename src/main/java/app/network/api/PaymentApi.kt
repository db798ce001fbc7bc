/*
 * Declares two Retrofit suspend POST calls. One sends a PostApiRequest to the payment endpoint,
 * and the other sends CheckoutVerificationParams to the verification endpoint. Both return the raw
 * Response, so callers check the status and the body themselves.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.network.inputParams.CheckoutVerificationParams
import com.renvobex.juleo.network.inputParams.PostApiRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentApi {
    
    @POST("/gw/api/payment")
    suspend fun payment(@Body postApiRequest: PostApiRequest): Response<ApiResponse>

    @POST("/gw/api/paymentverify")
    suspend fun verifyPayment(@Body checkoutVerificationParams: CheckoutVerificationParams): Response<ApiResponse>
}
