/*
 * Handles a permission result map, keyed by permission name with a granted flag, against the
 * permission list held by LoungeViewModel. It checks whether every listed permission was granted
 * and whether any was refused with no rationale to show. hasPermissions is set false in every
 * case. Otherwise, when either check holds, it also picks permissionModel's positive or negative
 * action, stores the granted list in NavListStore with its JSON in lastKey, ends the in-progress
 * state and runs the action.
 */
package app.screens

import android.content.Context
import app.location.AppUtils
import app.navigation.LoungeViewModel
import app.ui.screens.getGrantedPermissions
import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.action.action
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class PermissionResultHandler4(
    private val context: Context,
    private val source: LoungeViewModel,
) : (Map<String, Boolean>) -> Unit {

    override fun invoke(result: Map<String, Boolean>) {
        val activity = AppUtils.findActivity(context) ?: return

        val permissions = source.permissions

        // A null list counts as all granted and none refused permanently; an empty list also gives
        // all granted.
        val allMandatoryGranted = permissions?.all { perm ->
            result[perm] == true
        } ?: true

        val anyDeniedPermanently = permissions?.any { perm ->
            val granted = result[perm] == true
            !granted && !activity.shouldShowRequestPermissionRationale(perm)
        } ?: false

        // Only a partial grant with no permanent refusal stops here without running any action.
        if (!anyDeniedPermanently && !allMandatoryGranted) {
            source.hasPermissions.value = false
        } else {
            source.hasPermissions.value = false
            val action = if (allMandatoryGranted) {
                source.permissionModel?.positiveAction
            } else {
                source.permissionModel?.negativeAction
            }
            if (action != null) {
                NavListStore.setList(getGrantedPermissions())
                NavListStore.lastKey = Moshi
                    .Builder()
                    .build()
                    .adapter<List<String>>(
                        Types.newParameterizedType(List::class.java, String::class.java)
                    )
                    .toJson(NavListStore.getList())
                source.setInProgress(false)
                val param =  action(action, null)
                source.performClickAction(param, context)
            }
        }
    }
}
