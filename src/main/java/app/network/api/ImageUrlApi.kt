/*
 * Declares a Retrofit suspend POST that sends a SubmitImageUrlRequest body to the image URL
 * endpoint and returns the raw ApiResponse Response.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.network.inputParams.SubmitImageUrlRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ImageUrlApi {

    @POST("/gw/api/submitimageurl")
    suspend fun submitImageUrl(@Body request: SubmitImageUrlRequest): Response<ApiResponse>
}
