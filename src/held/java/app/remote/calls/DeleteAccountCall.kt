package app.remote.calls

import android.util.Log
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

/**
 * Requests account deletion; a non-success status is logged with the whole response and returned
 * as an error carrying its code and message.
 */
internal suspend fun deleteAccountCall(
	dataSource: ActionQueue
): JuleoResult<Any?> {
	return try {
		val createLeadResponse = dataSource.userApi.deleteAccount()

		// Runs before the status check, so tracking data from a failed deletion is still handled.
		TrackingUtils.handleTrackingData(
			(createLeadResponse.data as ApiResponse<*>?)?.response?.trackingData
		)

		if (createLeadResponse.status.isSuccess()) {
			JuleoResult.Success(createLeadResponse.data)
		} else {
			Log.e(dataSource.tag, "Failed to delete account $createLeadResponse")
			JuleoResult.Error(
				code = createLeadResponse.status.code,
				message = createLeadResponse.status.message
			)
		}
	} catch (genericException: Exception) {
		JuleoResult.Error(
			exception = genericException
		)
	}
}
