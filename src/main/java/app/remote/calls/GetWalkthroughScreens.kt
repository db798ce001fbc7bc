/*
 * Fetches the walkthrough screens of type onboarding from the login repository and turns the reply
 * into a ScreenResponseObject. A 2xx reply goes through BaseResponseMapper and comes back as
 * Success. A non-2xx reply becomes Error with the HTTP code and status message, and any exception
 * becomes Error holding it. Each step is logged under the repository's tag.
 */
package app.remote.calls

import android.util.Log
import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.network.inputParams.WalkthroughRequestParams
import screen.BaseResponseMapper

/**
 * Loads the onboarding walkthrough screens and maps the body to a ScreenResponseObject.
 */
class GetWalkthroughScreens (
    private val repository: LoginRepository
) {
    suspend operator fun invoke():  JuleoResult<ScreenResponseObject?> {
        return try {
            Log.d(repository.tag, "getScreenData() for walkthrough called")

            val response = repository.walkthroughApi.walkthrough(
                WalkthroughRequestParams(
                    type = "onboarding"
                )
            )
            val statusCode = response.raw()

            if(statusCode.isSuccessful){
                // If the body is null, this cast throws, so the catch below returns Error instead
                // of Success.
                val responseData = BaseResponseMapper.toScreenResponse(response.body() as BaseResponse)
                JuleoResult.Success(responseData)
            }else{
                Log.e (repository.tag, "getScreenData() for walkthrough failed. ${statusCode.code}")
                // For example, a 500 reply gives errorCode 500 and that reply's status message.
                JuleoResult.Error(errorCode = statusCode.code, errorMessage = statusCode.message)
            }
        }catch (e: Exception){
            Log.e(repository.tag, "getScreenData() for walkthrough failed with exception. ${e.message}")
            JuleoResult.Error(exception = e)
        }
    }
}
