/*
 * Declares a Retrofit suspend POST to the login path that has no request body.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import retrofit2.Response
import retrofit2.http.POST

interface LoginApi {

    @POST("/gw/ui/login")
    suspend fun login(): Response<BaseResponse>
}
