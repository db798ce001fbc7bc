package app.remote.calls

import android.util.Log
import app.network.ServiceProvider
import app.network.api.LoginApi
import app.network.api.UserApi
import app.network.api.WalkthroughApi
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.SendOtpResponse
import com.renvobex.juleo.network.inputParams.SendOtpRequest
import screen.BaseResponseMapper

/**
 * Data source for the signed-out part of the app: walkthrough, login screen and OTP.
 */
class LoginRepository {
    val tag = LoginRepository::class.simpleName
    val userApi: UserApi by lazy { ServiceProvider.userApi() as UserApi }
    val loginApi: LoginApi by lazy { ServiceProvider.loginApi() as LoginApi }
    val walkthroughApi: WalkthroughApi by lazy { ServiceProvider.walkthroughApi() as WalkthroughApi }

    /**
     * The body comes back even when its status is not "OK"; only a failed HTTP call or an
     * exception becomes Result.failure.
     */
    suspend fun sendOtp(request: SendOtpRequest): Result<SendOtpResponse?> {
        return try {
            val response = userApi.sendOtp(request)
            if (response.isSuccessful) {
                Result.success(response.body())
            } else {
                Log.e(tag, "failed to sendOtp: ${response.code()}")
                Result.failure(Exception("Failed to send OTP: ${response.message()}"))
            }
        } catch (e: Exception) {
            Log.e(tag, "exception in sendOtp: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun getWalkthroughScreens(): JuleoResult<ScreenResponseObject?> = GetWalkthroughScreens(this)()

    suspend fun getLoginScreen(): JuleoResult<ScreenResponseObject?> {
        return try {
            val response = loginApi.login()
            if (response.isSuccessful) {
                JuleoResult.Success(BaseResponseMapper.toScreenResponse(response.body()))
            } else {
                Log.e(tag, "getScreenData() for login failed. ${response.code()}")
                JuleoResult.Error(errorCode = response.code(), errorMessage = response.message())
            }
        } catch (e: Exception) {
            Log.e(tag, "getScreenData() for login failed with exception. ${e.message}")
            JuleoResult.Error(exception = e)
        }
    }
}
