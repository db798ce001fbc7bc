package app.remote.calls

import android.util.Log
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.PostApiRequest

/**
 * Posts the payload to an arbitrary endpoint; the body is returned as is and no tracking data is
 * forwarded.
 */
internal suspend fun postApiCall(
	payload: String,
	dataSource: ActionQueue,
	endpoint: String
): JuleoResult<Any?> {
	return try {
		val postApiResponse = dataSource.userApi.postToUrl(
			url = endpoint,
			PostApiRequest(payload),
		)

		if (postApiResponse.status.isSuccess()) {
			Log.i(dataSource.tag, "postApi success: $endpoint")
			JuleoResult.Success(postApiResponse.data)
		} else {
			// The log uses errorMessage, while the returned error carries the status code and
			// message.
			Log.e(dataSource.tag, "postApi failed. ${postApiResponse.errorMessage}")
			JuleoResult.Error(
				code = postApiResponse.status.code,
				message = postApiResponse.status.message
			)
		}
	} catch (genericException: Exception) {
		Log.e(dataSource.tag, "submitApi exception caught. ${genericException.message}")
		JuleoResult.Error(
			exception = genericException
		)
	}
}
