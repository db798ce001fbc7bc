/*
 * Takes the grant map from a permission request for the view model's missing permissions and
 * always clears its request-needed flag. If every checked permission was granted, it runs the
 * pending positive action. If a denial is permanent, it runs the negative action. If the system
 * may still ask again, it runs nothing.
 */
package app.screens

import android.content.Context
import app.navigation.RapidFireViewModel
import app.location.AppUtils

class PermissionRequestListener(
    private val context: Context,
    private val viewModel: RapidFireViewModel,
) : (Map<String, Boolean>) -> Unit {

    override fun invoke(perms: Map<String, Boolean>) {
        val activity = AppUtils.findActivity(context) ?: return

        var allAllowed = true
        // True when a permission was denied and the system will not ask for it again
        val permanentlyDenied = viewModel.missingPermissions?.any { permission ->
            val granted = perms[permission] == true
            // `any` stops at the first permanent denial, so permissions after it are never
            // checked.
            allAllowed = granted && allAllowed
            val cannotAskAgain = !activity.shouldShowRequestPermissionRationale(permission)
            !granted && cannotAskAgain
        }

        if (permanentlyDenied != true && !allAllowed) {
            viewModel.permissionRequestNeeded.value = false
        } else {
            viewModel.permissionRequestNeeded.value = false
            (if (allAllowed) viewModel.pendingPermission?.positiveAction
            else viewModel.pendingPermission?.negativeAction)?.let { action ->
                viewModel.setActionInProgress(false)
                viewModel.handleClickAction(context, action)
            }
        }
    }
}
