/*
 * Sends an autocomplete query for a screen through the user API and reports the reply's tracking
 * data. It then maps a 2xx status to Success with the body, any other status to Error with code
 * and message, and a thrown exception to Error.
 */
package app.remote.calls

import com.renvobex.juleo.models.dataModels.remote.AutocompleteRequest
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import app.location.TrackingUtils

internal suspend fun autocompleteCall(
	query: String,
	language: String,
	country: String,
	dataSource: UserRepository,
	screenId: String
): JuleoResult<ApiResponse?> {
	return try {
		val response = dataSource.userApi.autocomplete(
			screenId,
			AutocompleteRequest(query, language, country)
		)

		// This runs before the status check, so failed responses are tracked too, and null is
		// passed when there is no body. It sits inside the try, so an exception from tracking also
		// becomes Error.
		TrackingUtils.track(
			response.body()?.response?.trackingData
		)

		if (response.isSuccessful) {
			JuleoResult.Success(response.body())
		} else {
			JuleoResult.Error(
				errorCode = response.code(),
				errorMessage = response.message()
			)
		}
	} catch (genericException: Exception) {
		JuleoResult.Error(
			exception = genericException
		)
	}
}
