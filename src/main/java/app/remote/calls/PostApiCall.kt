/*
 * Posts an optional string payload, wrapped in PostApiRequest, to the endpoint the caller
 * supplies. It returns Success with the body on 2xx, Error with code and message otherwise, or
 * Error holding a thrown exception. It reports no tracking data, and every outcome is logged under
 * the tag from dataSource.
 */
package app.remote.calls

import android.util.Log
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.PostApiRequest

internal suspend fun postApiCall(
	payload: String?,
	dataSource: UserRepository,
	endpoint: String
): JuleoResult<ApiResponse?> {
	return try {
		val postApiResponse = dataSource.userApi.postToUrl(
			endpoint,
			PostApiRequest(payload),
		)

		if (postApiResponse.isSuccessful) {
			Log.i(dataSource.tag, "postApi success: $endpoint")
			JuleoResult.Success(postApiResponse.body())
		} else {
			Log.e(dataSource.tag, "postApi failed. ${postApiResponse.message()}")
			JuleoResult.Error(
				errorCode = postApiResponse.code(),
				errorMessage = postApiResponse.message()
			)
		}
	} catch (genericException: Exception) {
		Log.e(dataSource.tag, "submitApi exception caught. ${genericException.message}")
		JuleoResult.Error(
			exception = genericException
		)
	}
}
