/*
 * Calls the user API's logout endpoint and reports the reply's tracking data before checking the
 * status. A 2xx status returns Success with the body. A failure is logged and returned as Error,
 * and exceptions become Error without logging.
 */
package app.remote.calls

import android.util.Log
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

internal suspend fun logOutCall(
	dataSource: UserRepository
): JuleoResult<ApiResponse?> {
	return try {
		val logoutResponse = dataSource.userApi.logout()

		TrackingUtils.track(
			logoutResponse.body()?.response?.trackingData
		)

		if (logoutResponse.isSuccessful) {
			JuleoResult.Success(logoutResponse.body())
		} else {
			// Only non-2xx statuses reach this log; the catch branch below logs nothing.
			Log.e(dataSource.tag, "Failed to log-out $logoutResponse")
			JuleoResult.Error(
				errorCode = logoutResponse.code(),
				errorMessage = logoutResponse.message()
			)
		}
	} catch (genericException: Exception) {
		JuleoResult.Error(
			exception = genericException
		)
	}
}
