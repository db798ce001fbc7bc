/*
 * Routes one callback value into ScreenViewModel by caseIndex, which fixes at construction what
 * type p0 must be. Cases 0 through 8 forward a click action: case 0 wraps it with a null map, and
 * the others take a ready pair. Cases 9 and 10 handle a permission answer and an activity result.
 * Success moves the flow forward, and failure runs the permission model's negative action. Any
 * other index continues after the permission.
 */
package app.screens

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import app.navigation.ScreenViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action

internal class ClickActionHandler(val viewModel: ScreenViewModel, val context: Context, val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (caseIndex) {
            0 -> {
                // p0 must be a ClickActionModel here; any other value, null included, fails the
                // cast with an exception.
                val model = p0 as ClickActionModel
                viewModel.handleClickAction(action(model, null), context)
            }

            1 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            2 -> {
                // Unlike the cases around it, this one accepts null and then does nothing.
                p0?.let {
                    val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                    viewModel.handleClickAction(pair, context)
                }
            }

            3 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            4 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            5 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            6 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            7 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            8 -> {
                val pair = p0 as Pair<ClickActionModel, Map<String, Any?>>
                viewModel.handleClickAction(pair, context)
            }

            9 -> {
                // p0 must be a non-null Boolean, and permissionsReady is cleared whatever the
                // answer.
                val granted = p0 as Boolean
                viewModel.permissionsReady = false
                if (granted) {
                    viewModel.locationPermissionPending = true
                } else {
                    // Handle negative action if present
                    viewModel.permissionModel?.negativeAction?.let {
                        viewModel.loading = false
                        viewModel.permissionModel?.negativeAction?.let { negativeAction ->
                            viewModel.handleClickAction(action(negativeAction), context)
                        }
                    }
                }
            }

            10 -> {
                val result = p0 as ActivityResult
                // The pending flag that a grant sets in case 9 is cleared before the result is
                // checked, so it is reset for both outcomes.
                viewModel.locationPermissionPending = false
                // Only RESULT_OK continues; a cancelled result or any other result code takes the
                // negative-action path.
                if (result.resultCode == Activity.RESULT_OK) {
                    viewModel.continueAfterPermission(context)
                } else {
                    viewModel.permissionModel?.negativeAction?.let {
                        viewModel.loading = false
                        viewModel.permissionModel?.negativeAction?.let { negativeAction ->
                            viewModel.handleClickAction(action(negativeAction), context)
                        }
                    }
                }
            }

            else -> {
                val event = p0 as Map<*, *>
                viewModel.continueAfterPermission(context)
            }
        }
    }
}
