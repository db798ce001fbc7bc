/*
 * Routes one callback value to the video KYC view model: a Pair's first element or any other
 * non-null value is handled as a click action, and a Map is read as permission results that decide
 * whether the front camera check runs.
 */
package app.screens

import android.content.Context
import app.location.AppUtils
import app.navigation.VideoKycViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.CAMERAX_PERMISSIONS

class ClickActionHandler3(
    private val viewModel: VideoKycViewModel,
    private val context: Context
) : (Any?) -> Unit {

    override fun invoke(action: Any?) {
        if(action!=null){
            when (action) {
                is Pair<*, *> -> {
                    // The second element of the pair is ignored.
                    viewModel.handleClickAction(context, action.first as ClickActionModel)
                }
                is Map<*, *> -> {
                   val  permissionsResult= action as Map<String, Boolean>
                    val activity=AppUtils.findActivity(context)
                    if(activity!=null) {
                        // Starts true and is ANDed with each permission's result, so it ends true
                        // only if every CAMERAX_PERMISSIONS entry maps to true; a missing key
                        // counts as denied.
                        viewModel.rapidFireAvailable.value = true
                        CAMERAX_PERMISSIONS.forEach {
                            viewModel.rapidFireAvailable.value = (permissionsResult?.get(it)?:false) && viewModel.rapidFireAvailable.value
                            // Denied and no rationale to show: permanently denied
                            if (!(permissionsResult?.get(it)?:false) &&
                                (!activity.shouldShowRequestPermissionRationale(it))) {
                                viewModel.bottomSheetVisible.value = true
                            }

                        }
                        // Runs only when all permissions were granted; a single false result skips
                        // it.
                        if(viewModel.rapidFireAvailable.value){
                            viewModel.checkFrontCamera(context);
                        }
                    }
                }
                else -> {
                    viewModel.handleClickAction(context, action as ClickActionModel);

                }

            };
        }

    }

}
