/*
 * Declares three Retrofit suspend POST calls that share SubmitRapidFireUrlRequest as the body
 * type. They target separate endpoints for rapid-fire, video KYC and audio submissions, and each
 * returns the raw ApiResponse Response.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.network.inputParams.SubmitRapidFireUrlRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RapidFireApi {

    @POST("/gw/api/submitrapidfireurl")
    suspend fun submitRapidFireUrl(@Body request: SubmitRapidFireUrlRequest): Response<ApiResponse>

    @POST("/gw/api/submitapplicationvideokyc")
    suspend fun submitVideoKyc(@Body request: SubmitRapidFireUrlRequest): Response<ApiResponse>

    @POST("/gw/api/submitaudiourl")
    suspend fun submitAudioUrl(@Body request: SubmitRapidFireUrlRequest): Response<ApiResponse>
}
