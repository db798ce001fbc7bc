/*
 * Calls the user API's acceptCodeOfConduct endpoint and reports any tracking data in the reply. It
 * returns Success with the body on 2xx, Error with code and message otherwise, or Error wrapping a
 * thrown exception. Nothing is logged on any path.
 */
package app.remote.calls

import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

internal suspend fun trackingDataFetcher(
	dataSource: UserRepository
): JuleoResult<ApiResponse?> {
	return try {
		val createLeadResponse = dataSource.userApi.acceptCodeOfConduct()

		// Tracking sits inside the try, so an exception it throws is returned as Error rather than
		// propagating.
		TrackingUtils.track(
			createLeadResponse.body()?.response?.trackingData
		)

		if (createLeadResponse.isSuccessful) {
			JuleoResult.Success(createLeadResponse.body())
		} else {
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
