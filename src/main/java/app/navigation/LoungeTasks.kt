package app.navigation

import android.content.Context
import android.util.Log
import app.location.ContactsReader
import app.location.LastLocationFetcher
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.action.PollingDataModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.Contact
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

/**
 * Sends the phone's contacts to the backend, then opens the given screen; a failure shows the
 * error state (or the walkthrough for an invalid session).
 */
suspend fun submitContactsTask(context: Context, viewModel: LoungeViewModel, navScreen: NavigateToScreenModel) {
    val contacts = ContactsReader.readContacts(context)
    val json = Moshi.Builder().build()
        .adapter<List<Contact>>(Types.newParameterizedType(List::class.java, Contact::class.java))
        .toJson(contacts)
    when (val result = viewModel.actionQueue.submitContacts(json)) {
        is JuleoResult.Success -> LoadScreenJob(viewModel, navScreen, viewModel.screenResponse.value?.copy(currentScreenId = navScreen.nextScreenId)).run()
        is JuleoResult.Error -> {
            NavigationUtil.handleError(result, StateUpdateLambda(viewModel, 0), StateUpdateLambda(viewModel, 1))
            TrackingUtils.trackError("/gw/api/submitcontacts", result)
        }
    }
}

/**
 * Polls the url until the expiry window, measured from the start, runs out; each action a
 * response carries is run, and polling goes on.
 */
suspend fun pollingTask(model: PollingDataModel, viewModel: LoungeViewModel, context: Context) {
    val start = TimeSource.Monotonic.markNow()
    fun isExpired() = start.elapsedNow() >= model.pollingExpiry.milliseconds
    while (!isExpired()) {
        Log.i(viewModel.tag, "Polling on: ${model.url}")
        when (val result = viewModel.actionQueue.callApi(model.url ?: "", model.postData)) {
            is JuleoResult.Success -> (result.data as ApiResponse?)?.response?.action?.let {
                viewModel.setInProgress(false)
                viewModel.performClickAction(action(it), context)
            }
            is JuleoResult.Error -> Log.e(viewModel.tag, "Polling response error:")
        }
        if (isExpired()) break
        delay(model.pollingInterval.milliseconds)
    }
    Log.i(viewModel.tag, "Polling expired for: ${model.url}")
}

/**
 * Submits the last known location to the permission's url; the response's action, else the
 * positive or negative action by status, else the permission's click action runs next.
 */
suspend fun submitLocationAction(context: Context, viewModel: LoungeViewModel) {
    val permission = viewModel.permissionModel
    val location = LastLocationFetcher(context).fetch()
    val result = viewModel.actionQueue.submitLocation(
        permission?.url ?: "/gw/api/submitlocation",
        location?.latitude ?: 0.0,
        location?.longitude ?: 0.0,
        permission?.postData
    )
    when (result) {
        is JuleoResult.Success -> {
            val response = result.data as ApiResponse?
            val next = response?.response?.action
                ?: if (permission?.positiveAction != null || permission?.negativeAction != null) {
                    if (response?.status == "OK") permission.positiveAction else permission.negativeAction
                } else {
                    permission?.clickAction
                }
            next?.let {
                viewModel.setInProgress(false)
                viewModel.performClickAction(action(it), context)
            }
        }
        is JuleoResult.Error -> TrackingUtils.trackError(permission?.url ?: "/gw/api/submitlocation", result)
    }
}
