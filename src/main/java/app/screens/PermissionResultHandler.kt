/*
 * Reacts to a multiple-permission result by choosing the pending permission's positive or negative
 * click action. It chooses none when a denied permission may still be asked again. Nothing happens
 * if the context yields no activity.
 */
package app.screens

import android.content.Context
import app.location.AppUtils
import app.navigation.MediaPickerViewModel
import com.renvobex.juleo.models.dataModels.action.action

internal class PermissionResultHandler(val context: Context, val viewModel: MediaPickerViewModel): (Map<String, Boolean?>) -> Unit {
    override fun invoke(map: Map<String, Boolean?>) {
        // Check the activity for rationale and permission status
        val activity = AppUtils.findActivity(context)
        activity?.let { act ->
            val permissions = viewModel.permissionsToRequest
            val anyDeniedAndNeverAskAgain = permissions?.any { perm ->
                val granted = map[perm] == true
                val neverAskAgain = !act.shouldShowRequestPermissionRationale(perm)
                !granted && neverAskAgain
            } ?: false
            // When permissionsToRequest is null, the any check gives false and the all check gives
            // true, so the positive action runs.
            val allGranted = permissions?.all { perm -> map[perm] == true } ?: true

            viewModel.permissionGranted.value = false

            // Example: A granted and B denied with rationale still shown gives allGranted false
            // and anyDeniedAndNeverAskAgain false, so the handler returns early after clearing
            // permissionGranted.
            if (!allGranted && !anyDeniedAndNeverAskAgain) {
                // A denied permission can still be requested again
                return@let
            }

            val clickAction = if (allGranted) viewModel.pendingPermission?.positiveAction else viewModel.pendingPermission?.negativeAction
            if (clickAction != null) {
                viewModel.setActionInProgress(false)
                viewModel.handleClickAction(action(clickAction, null), context)
            }
        }
    }
}
