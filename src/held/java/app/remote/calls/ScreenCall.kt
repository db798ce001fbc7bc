package app.remote.calls

import android.util.Log
import app.remote.mapper.map
import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.ScreenRequestParams

/**
 * Fetches a screen by token and userContent; both values are logged in full before the request.
 */
internal suspend fun screenCall(
	token: String,
	userContent: String,
	dataSource: ActionQueue
): JuleoResult<Any?> {
	return try {
		Log.i(dataSource.tag, "calling getScreen with screenId: $token screenType: $userContent")
		val requestParams = ScreenRequestParams(
			token,
			userContent
		)
		val result = dataSource.userApi.getScreen(requestParams)
		if (result.status.isSuccess()) {
			Log.i(dataSource.tag, "getScreen successful response")
			// The body must be a BaseResponse; otherwise the cast throws and the catch returns an
			// error result.
			JuleoResult.Success(
				(result.data as BaseResponse).map()
			)
		} else {
			Log.e(dataSource.tag, "Failed to getScreen : ${result.status.code}")
			JuleoResult.Error(
				code = result.status.code,
				message = result.status.message
			)
		}
	} catch (e: Exception) {
		// Only the message is logged; the returned error keeps the whole exception.
		Log.e(dataSource.tag, "Exception caught while getScreen : ${e.message}")
		JuleoResult.Error(
			exception = e,
		)
	}
}
