/*
 * Declares the user-level Retrofit calls: OTP sign-in, token, email, contacts and location
 * submission, account actions, and screen fetching. Most paths are fixed, but four methods take
 * their target from the caller. Every method is a suspend function that returns Response rather
 * than the bare body. An HTTP error status therefore does not throw, and the caller must read
 * isSuccessful, body or errorBody.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.AutocompleteRequest
import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.models.dataModels.remote.S3CredentialRequest
import com.renvobex.juleo.models.dataModels.remote.SendOtpResponse
import com.renvobex.juleo.network.inputParams.EmailSubmissionParams
import com.renvobex.juleo.network.inputParams.NextScreenRequestParams
import com.renvobex.juleo.network.inputParams.PostApiRequest
import com.renvobex.juleo.network.inputParams.ScreenRequestParams
import com.renvobex.juleo.network.inputParams.SendOtpRequest
import com.renvobex.juleo.network.inputParams.SubmitContactsRequest
import com.renvobex.juleo.network.inputParams.SubmitFCMToken
import com.renvobex.juleo.network.inputParams.SubmitLocationRequest
import com.renvobex.juleo.network.inputParams.VerifyOtpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface UserApi {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * paths that start with a slash replace that path from the host root.
     */
    @POST("auth/sendotp")
    suspend fun sendOtp(@Body request: SendOtpRequest): Response<SendOtpResponse>

    @POST("auth/verify")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): Response<ApiResponse>

    @POST("/gw/api/submitfcmtoken")
    suspend fun submitFcmToken(@Body submitFCMToken: SubmitFCMToken): Response<ApiResponse>

    @POST("/gw/api/submitemail")
    suspend fun submitEmail(@Body emailParams: EmailSubmissionParams?): Response<ApiResponse>

    /**
     * This call and the three account actions below send no body; the endpoint alone selects the
     * action.
     */
    @POST("/gw/api/logout")
    suspend fun logout(): Response<ApiResponse>

    @POST("/gw/api/submitcontacts")
    suspend fun submitContacts(@Body submitContactsRequest: SubmitContactsRequest): Response<ApiResponse>

    @POST("/gw/api/deleteaccount")
    suspend fun deleteAccount(): Response<ApiResponse>

    @POST("/gw/api/acceptcodeofconduct")
    suspend fun acceptCodeOfConduct(): Response<ApiResponse>

    @POST("/gw/api/submitapplication")
    suspend fun submitApplication(): Response<ApiResponse>

    @POST("/gw/ui/getscreen")
    suspend fun getScreen(@Body requestParams: ScreenRequestParams): Response<BaseResponse>

    @POST("/gw/ui/getnextscreen")
    suspend fun getNextScreen(@Body requestParams: NextScreenRequestParams): Response<BaseResponse>

    @POST
    suspend fun autocomplete(@Url urlString: String, @Body params: AutocompleteRequest): Response<ApiResponse>

    @POST
    suspend fun postToUrl(@Url urlString: String, @Body params: PostApiRequest?): Response<ApiResponse>

    @POST
    suspend fun requestS3Upload(@Url urlString: String, @Body params: S3CredentialRequest): Response<ApiResponse>

    @POST
    suspend fun submitLocation(@Url urlString: String, @Body params: SubmitLocationRequest): Response<ApiResponse>
}
