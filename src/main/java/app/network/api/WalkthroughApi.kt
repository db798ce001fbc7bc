/*
 * Declares a Retrofit suspend POST that sends WalkthroughRequestParams to the walkthrough path and
 * returns the raw BaseResponse Response.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.network.inputParams.WalkthroughRequestParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface WalkthroughApi {

    @POST("/gw/ui/walkthrough")
    suspend fun walkthrough(@Body request: WalkthroughRequestParams): Response<BaseResponse>
}
