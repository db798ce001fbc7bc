/*
 * Calls the user API's deleteAccount endpoint and reports any tracking data from the reply. It
 * wraps the outcome in a JuleoResult: Success with the body on 2xx, Error with code and message
 * otherwise, or Error holding a thrown exception.
 */
package app.remote.calls

import android.util.Log
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

internal suspend fun deleteAccountCall(
	dataSource: UserRepository
): JuleoResult<ApiResponse?> {
	return try {
		val createLeadResponse = dataSource.userApi.deleteAccount()

		TrackingUtils.track(
			createLeadResponse.body()?.response?.trackingData
		)

		if (createLeadResponse.isSuccessful) {
			JuleoResult.Success(createLeadResponse.body())
		} else {
			// The log line holds the response's toString, not its body.
			Log.e(dataSource.tag, "Failed to delete account $createLeadResponse")
			JuleoResult.Error(
				errorCode = createLeadResponse.code(),
				errorMessage = createLeadResponse.message()
			)
		}
	} catch (genericException: Exception) {
		JuleoResult.Error(
			exception = genericException
		)
	}
}
