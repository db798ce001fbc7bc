/*
 * Declares a Retrofit suspend POST that sends an InitiateBumpRequest as the JSON body and returns
 * the raw Response wrapping an ApiResponse.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.network.inputParams.InitiateBumpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface BumpApi {

    @POST("/gw/api/initiatebump")
    suspend fun initiateBump(
        @Body initiateBumpRequest: InitiateBumpRequest
    ): Response<ApiResponse>
}
