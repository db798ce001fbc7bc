/*
 * Fetches a screen from the user API by passing the token and userContent as ScreenRequestParams,
 * then maps a 2xx body through BaseResponseMapper into Success. Other statuses become Error with
 * code and message. Exceptions are logged with their message and returned as Error.
 */
package app.remote.calls

import android.util.Log
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.network.inputParams.ScreenRequestParams
import screen.BaseResponseMapper

internal suspend fun screenCall(
	token: String,
	userContent: String,
	dataSource: UserRepository
): JuleoResult<ScreenResponseObject?> {
	return try {
		// Unlike nextScreenCall, this log sits inside the try. It labels token as screenId and
		// userContent as screenType.
		Log.i(dataSource.tag, "calling getScreen with screenId: $token screenType: $userContent")
		val requestParams = ScreenRequestParams(
			token,
			userContent
		)
		val result = dataSource.userApi.getScreen(requestParams)
		if (result.isSuccessful) {
			Log.i(dataSource.tag, "getScreen successful response")
			// An empty body maps to null rather than failing.
			JuleoResult.Success(
				BaseResponseMapper.toScreenResponse(result.body())
			)
		} else {
			Log.e(dataSource.tag, "Failed to getScreen : ${result.code()}")
			JuleoResult.Error(
				errorCode = result.code(),
				errorMessage = result.message()
			)
		}
	} catch (e: Exception) {
		Log.e(dataSource.tag, "Exception caught while getScreen : ${e.message}")
		JuleoResult.Error(
			exception = e,
		)
	}
}
