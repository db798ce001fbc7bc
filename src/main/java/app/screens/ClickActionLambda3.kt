package app.screens

import android.content.Context
import app.location.AppUtils
import app.navigation.RapidFireViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.CAMERAX_PERMISSIONS

// One callback class shared by several click handlers; `kind` selects which one it acts as.
class ClickActionLambda3(
    val viewModel: RapidFireViewModel,
    val context: Context,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * This constructor always yields kind 11, which falls into the else branch, the permission
     * handler.
     */
    constructor(context: Context, viewModel: RapidFireViewModel) : this(viewModel, context, 11)

    override fun invoke(o: Any?) {
        when (kind) {
            0, 6 -> {
                // Kinds 0 and 6 tolerate a null pair and then do nothing; the kinds below throw on
                // null.
                val pair = o as Pair<*, *>?
                if (pair != null) {
                    (pair.first as ClickActionModel?)?.let { viewModel.handleClickAction(context, it) }
                }
            }
            1, 2, 3, 4, 5, 7, 8, 10 -> {
                val pair = o as Pair<*, *>
                (pair.first as ClickActionModel?)?.let { viewModel.handleClickAction(context, it) }
            }
            // Kind 9 receives the action itself instead of a pair.
            9 -> viewModel.handleClickAction(context, o as ClickActionModel)
            else -> {
                // Camera permission result: the camera is usable only if every permission was
                // granted; a denial without rationale means it is blocked, so the sheet is shown.
                val perms = o as Map<*, *>
                // Without an activity the rationale check cannot run, so nothing is updated at
                // all.
                val act = AppUtils.findActivity(context) ?: return
                // Starts true and is ANDed with each grant, so one missing or false entry makes it
                // false.
                viewModel.rapidFireCameraAvailable.value = true
                var permanentlyDenied = false
                for (perm in CAMERAX_PERMISSIONS) {
                    viewModel.rapidFireCameraAvailable.value =
                        ((perms[perm] as Boolean?) ?: false) && viewModel.rapidFireCameraAvailable.value
                    // A permission that is not granted and needs no rationale ends the loop early,
                    // so later permissions do not update availability.
                    if (perms[perm] != true && !act.shouldShowRequestPermissionRationale(perm)) {
                        permanentlyDenied = true
                        break
                    }
                }
                // The front camera is checked only when every permission processed was granted.
                if (viewModel.rapidFireCameraAvailable.value) viewModel.checkFrontCamera(context)
                if (permanentlyDenied) viewModel.isBottomSheetVisible.value = true
            }
        }
    }
}
