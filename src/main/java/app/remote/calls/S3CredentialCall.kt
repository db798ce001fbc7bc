/*
 * Requests upload credentials for a file tied to a receipt: receiptId is passed beside a request
 * body that carries only fileName. The reply's tracking data is reported before the status check.
 * The outcome then maps to Success, Error with code and message, or Error with the exception.
 */
package app.remote.calls

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.S3CredentialRequest
import app.location.TrackingUtils

internal suspend fun s3CredentialCall(
	fileName: String,
	receiptId: String,
	dataSource: UserRepository
): JuleoResult<ApiResponse?> {
	return try {
		val s3CredentialRequest = S3CredentialRequest(fileName)
		val result = dataSource.userApi.requestS3Upload(receiptId, s3CredentialRequest)

		TrackingUtils.track(
			result.body()?.response?.trackingData
		)

		if (result.isSuccessful) {
			JuleoResult.Success(result.body())
		} else {
			JuleoResult.Error(
				errorCode = result.code(),
				errorMessage = result.message()
			)
		}
	} catch (genericException: Exception) {
		JuleoResult.Error(
			exception = genericException
		)
	}
}
