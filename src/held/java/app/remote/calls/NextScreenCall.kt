package app.remote.calls

import android.util.Log
import app.remote.mapper.map
import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.NextScreenRequestParams

/**
 * Fetches the next screen; unlike the other calls here, no tracking data is forwarded.
 */
internal suspend fun nextScreenCall(
	token: String,
	metaData: List<String>,
	navigationEvent: String,
	isAnonymousUser: Boolean,
	dataSource: ActionQueue
): JuleoResult<Any?> {
	Log.i(dataSource.tag, "calling getNextScreen")
	return try {
		val requestParams = NextScreenRequestParams(
			token,
			metaData,
			navigationEvent,
			isAnonymousUser
		)
		val result = dataSource.userApi.getNextScreen(requestParams)
		if (result.status.isSuccess()) {
			Log.i(dataSource.tag, "getNextScreen successful response")
			// A success body that is not a BaseResponse makes the cast throw, which the catch
			// below turns into an error result.
			JuleoResult.Success(
				(result.data as BaseResponse).map()
			)
		} else {
			Log.e(dataSource.tag, "Failed to getNextScreen : ${result.status.code}")
			JuleoResult.Error(
				code = result.status.code,
				message = result.status.message
			)
		}
	} catch (e: Exception) {
		// Only the exception message is logged; the exception itself is kept in the result.
		Log.e(dataSource.tag, "Exception caught while getNextScreen : ${e.message}")
		JuleoResult.Error(
			exception = e,
		)
	}
}
