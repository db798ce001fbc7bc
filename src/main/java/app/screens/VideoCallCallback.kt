/*
 * A one-argument callback for a video call screen whose branch is chosen by mode. Modes 0 to 3
 * turn click input into the form onClickAction accepts, and any other mode reads a permission
 * result map. In the permission branch, a full CameraX grant launches the call join, while a
 * denied permission for which no rationale would be shown opens the bottom sheet.
 */
package app.screens

import android.content.Context
import android.util.Log
import app.location.AppUtils
import androidx.lifecycle.viewModelScope
import app.navigation.VideoCallJoinCoroutine
import app.navigation.VideoCallViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.CAMERAX_PERMISSIONS
import kotlinx.coroutines.launch

class VideoCallCallback(val mode: Int, val viewModel: VideoCallViewModel, val context: android.content.Context) : Function1<Any?, Unit> {
                /**
                 * This constructor fixes mode at 4, which lands in the permission-result branch.
                 */
                constructor(context: Context, viewModel: VideoCallViewModel) : this(4, viewModel, context)

                @Suppress("UNCHECKED_CAST")
                override fun invoke(clickAction: Any?) {
                    // Modes 0 and 1 behave the same: the incoming pair goes to onClickAction
                    // unchanged.
                    if (mode==0) {
                        val pair = clickAction as Pair<ClickActionModel, Map<String, Any>>
                        viewModel.onClickAction(pair, context)
                    }
                    else if (mode==1) {
                        val pair = clickAction as Pair<ClickActionModel, Map<String, Any>>
                        viewModel.onClickAction(pair, context)
                    }
                    else if (mode==2) {
                        var pair =
                            action(
                                (clickAction as Pair<*, *>).first as ClickActionModel
                            )
                        viewModel.onClickAction(pair, context)
                    }
                    else if (mode==3) {
                        var pair =
                            action(clickAction as ClickActionModel, null)
                        viewModel.onClickAction(pair, context)
                    }
                    else { // Handles the result of a multiple-permission request
                        val perms = clickAction as Map<String, Boolean>
                        // Without an activity reachable from the context, the result is ignored.
                        val activity = AppUtils.findActivity(context)
                        if (activity != null) {
                            // Starts true and stays true only if every required permission was
                            // granted.
                            var allGranted = true

                            // Evaluate permissions. The request was already initiated.
                            val currentCameraXPermissions =
                                CAMERAX_PERMISSIONS
                            // For example, with camera granted and audio absent from the map, the
                            // missing entry counts as false and allGranted ends false.
                            for (permission in currentCameraXPermissions) {
                                val statusValue: Boolean? =
                                    perms[permission]
                                allGranted =
                                    (statusValue ?: false) &&
                                            allGranted
                            }

                            // The call starts only when all CameraX permissions were granted.
                            if (allGranted) {
                                // The join runs in viewModelScope, so it is not bound to the
                                // composition that received the result.
                                viewModel.viewModelScope.launch { viewModel.VideoCallJoinCoroutine(context) }
                            }

                            // Directly re-check for rationale after the result
                            val showRationaleForAnyDenied = currentCameraXPermissions.any {
                                val isGranted = perms[it] == true
                                // True for a permission that was not granted while the activity
                                // reports no rationale should be shown. A missing map entry counts
                                // as not granted.
                                !isGranted && !activity.shouldShowRequestPermissionRationale(it)
                            }
                            // When every permission is granted no entry can match, so the join and
                            // the bottom sheet never both happen for one result.
                            if (showRationaleForAnyDenied) {
                                Log.d("VideoCallScreen", "required permissions denied. Showing rationale bottomSheet")
                                viewModel.isBottomSheetVisible.value = true
                            }
                        }
                    }
                }
            }
