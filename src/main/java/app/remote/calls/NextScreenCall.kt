/*
 * Requests the next screen from the user API by packing the token, optional metadata, optional
 * navigation event and anonymous-user flag into NextScreenRequestParams. A 2xx body goes through
 * BaseResponseMapper and is wrapped in Success. Other statuses yield Error with code and message,
 * and exceptions are logged and returned as Error.
 */
package app.remote.calls

import android.util.Log
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.network.inputParams.NextScreenRequestParams
import screen.BaseResponseMapper

internal suspend fun nextScreenCall(
	token: String,
	metaData: List<String>?,
	navigationEvent: String?,
	isAnonymousUser: Boolean,
	dataSource: UserRepository
): JuleoResult<ScreenResponseObject?> {
	// This log runs outside the try, before the request is built, so it appears even when the call
	// later fails.
	Log.i(dataSource.tag, "calling getNextScreen")
	return try {
		val requestParams = NextScreenRequestParams(
			token,
			metaData,
			navigationEvent,
			isAnonymousUser
		)
		val result = dataSource.userApi.getNextScreen(requestParams)
		if (result.isSuccessful) {
			Log.i(dataSource.tag, "getNextScreen successful response")
			// An empty body maps to null rather than failing.
			JuleoResult.Success(
				BaseResponseMapper.toScreenResponse(result.body())
			)
		} else {
			Log.e(dataSource.tag, "Failed to getNextScreen : ${result.code()}")
			JuleoResult.Error(
				errorCode = result.code(),
				errorMessage = result.message()
			)
		}
	} catch (e: Exception) {
		Log.e(dataSource.tag, "Exception caught while getNextScreen : ${e.message}")
		JuleoResult.Error(
			exception = e,
		)
	}
}
