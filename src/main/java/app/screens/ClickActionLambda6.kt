/*
 * Handles click, permission and activity results for LoungeViewModel, with the id choosing how the
 * incoming value is read. Click branches cast the value to a click action, or to a Pair of action
 * and optional map, and hand it to performClickAction with the stored context. Permission branches
 * first reset the view model's flags, then mark the permission granted or run runPermissionAction.
 * On refusal they stop the progress state and run the permission model's negative action, if one
 * is set.
 */
package app.screens

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import app.navigation.LoungeViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import kotlin.jvm.internal.Lambda

class ClickActionLambda6(
    val model: LoungeViewModel,
    val context: Context,
    val id: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (id) {
            0 -> {
                val clickAction = result as ClickActionModel
                model.performClickAction(action(clickAction, null), context)
            }
            1 -> {
                model.performClickAction(result as Pair<ClickActionModel, Map<String, Any>?>, context)
            }
            2 -> {
                // Only this branch accepts a null Pair, skipping the call instead of throwing.
                val pair = result as Pair<ClickActionModel, Map<String, Any>?>?
                if (pair != null) {
                    model.performClickAction(pair, context)
                }
            }
            3 -> {
                model.performClickAction(result as Pair<ClickActionModel, Map<String, Any>?>, context)
            }
            4 -> {
                model.performClickAction(result as Pair<ClickActionModel, Map<String, Any>?>, context)
            }
            5 -> {
                model.performClickAction(result as Pair<ClickActionModel, Map<String, Any>?>, context)
            }
            6 -> {
                model.performClickAction(result as Pair<ClickActionModel, Map<String, Any>?>, context)
            }
            7 -> {
                model.performClickAction(result as Pair<ClickActionModel, Map<String, Any>?>, context)
            }
            8 -> {
                val granted = result as Boolean
                // Cleared before the outcome is checked, so it resets on grant and refusal alike.
                model.permissionRequested = false
                if (granted) {
                    // A true result sets the permission granted flag.
                    model.permissionGranted.value = true
                } else {
                    // With no negative action set, a refusal leaves the in-progress state
                    // untouched.
                    if (model.permissionModel?.negativeAction != null) {
                        model.setInProgress(false)
                        model.permissionModel?.negativeAction?.let {
                            model.performClickAction(action(it, null), context)
                        }
                    }
                }
            }
            9 -> {
                val activityResult = result as ActivityResult
                // Reset to false on every result, including RESULT_OK.
                model.permissionGranted.value = false
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    model.runPermissionAction(context)
                } else {
                    if (model.permissionModel?.negativeAction != null) {
                        model.setInProgress(false)
                        model.permissionModel?.negativeAction?.let {
                            model.performClickAction(action(it, null), context)
                        }
                    }
                }
            }
            else -> {
                // Any other id ignores the result and runs the permission action directly.
                model.runPermissionAction(context)
            }
        }
    }
}
