package app.remote.calls

import app.network.ServiceProvider
import app.network.api.UserApi
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.network.inputParams.EmailSubmissionParams
import com.renvobex.juleo.network.inputParams.SubmitContactsRequest
import com.renvobex.juleo.network.inputParams.SubmitFCMToken
import com.renvobex.juleo.network.inputParams.SubmitLocationRequest
import app.location.TrackingUtils
import retrofit2.Response

/**
 * Data source for the account and screen endpoints of UserApi. The calls themselves live in the
 * files beside this one; every result comes back as a JuleoResult, never as a throw.
 */
class UserRepository {
    val tag = UserRepository::class.simpleName
    val userApi: UserApi by lazy { ServiceProvider.userApi() as UserApi }

    suspend fun getScreen(screenId: String, screenType: String): JuleoResult<ScreenResponseObject?> =
        screenCall(screenId, screenType, this)

    suspend fun getNextScreen(
        currentScreen: String,
        permissions: List<String>?,
        deepLink: String?,
        updateDeviceInfo: Boolean
    ): JuleoResult<ScreenResponseObject?> =
        nextScreenCall(currentScreen, permissions, deepLink, updateDeviceInfo, this)

    /** Posts postData to a url the server named (tap actions, polling). */
    suspend fun callApi(url: String, postData: String?): JuleoResult<ApiResponse?> = postApiCall(postData, this, url)

    suspend fun deleteAccount(): JuleoResult<ApiResponse?> = deleteAccountCall(this)

    suspend fun logOut(): JuleoResult<ApiResponse?> = logOutCall(this)

    suspend fun acceptCodeOfConduct(): JuleoResult<ApiResponse?> = trackingDataFetcher(this)

    suspend fun submitApplication(): JuleoResult<ApiResponse?> = result { userApi.submitApplication() }

    suspend fun submitFcmToken(token: String?): JuleoResult<ApiResponse?> = result { userApi.submitFcmToken(SubmitFCMToken(token)) }

    suspend fun submitEmail(email: String?, postData: String?): JuleoResult<ApiResponse?> =
        result { userApi.submitEmail(EmailSubmissionParams(email, postData)) }

    suspend fun submitContacts(contacts: String): JuleoResult<ApiResponse?> =
        result { userApi.submitContacts(SubmitContactsRequest(contacts)) }

    suspend fun submitLocation(url: String, latitude: Double, longitude: Double, postData: String?): JuleoResult<ApiResponse?> =
        result { userApi.submitLocation(url, SubmitLocationRequest(latitude, longitude, postData)) }

    /**
     * Same shape as deleteAccountCall: tracking data is handed on before the status check, and a
     * failed status keeps its code and message.
     */
    private suspend fun result(call: suspend () -> Response<ApiResponse>): JuleoResult<ApiResponse?> {
        return try {
            val response = call()
            TrackingUtils.track(response.body()?.response?.trackingData)
            if (response.isSuccessful) {
                JuleoResult.Success(response.body())
            } else {
                JuleoResult.Error(errorCode = response.code(), errorMessage = response.message())
            }
        } catch (genericException: Exception) {
            JuleoResult.Error(exception = genericException)
        }
    }
}
