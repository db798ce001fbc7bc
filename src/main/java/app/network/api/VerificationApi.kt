/*
 * Declares two verification calls. A POST submits VerificationParams as the body, and a bodiless
 * GET fetches the verification configuration. Both return the raw ApiResponse Response.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.network.inputParams.VerificationParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface VerificationApi {

    @POST("/gw/api/submitverificationdata")
    suspend fun submitVerificationData(@Body params: VerificationParams): Response<ApiResponse>

    @GET("/gw/api/verificationconfig")
    suspend fun getVerificationConfig(): Response<ApiResponse>
}
