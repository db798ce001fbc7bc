/*
 * Handles the grants map returned by a permission request for a QuestionnaireViewModel by checking
 * each permission the view model lists. If some were refused but none permanently, it only clears
 * permissionRequired. If all were granted or one was permanently denied, it also stores the
 * granted list as JSON in NavListStore and dispatches the request's positive or negative click
 * action.
 */
package app.screens

import android.content.Context
import app.location.AppUtils
import app.upload.NavListStore
import app.ui.screens.getGrantedPermissions
import app.navigation.QuestionnaireViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.PermissionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PermissionResultHandler3(val context: Context, val viewModel: QuestionnaireViewModel) :
  (Any?) -> Unit {
  override fun invoke(result: Any?) {
    val grants = result as Map<*, *>
    val activity = AppUtils.findActivity(context)
    // Rationale checks need an activity, so without one the result is ignored and
    // permissionRequired stays unchanged.
    if (activity == null)
      return
    val permissions = viewModel.permissions
    var allGranted = true
    var permanentlyDenied = false
    // A null permission list leaves allGranted true, so the positive action is dispatched.
    if (permissions != null) {
      // Stops at the first permission that was refused without a rationale being offered
      for (permission in permissions) {
        // A permission missing from the map counts as not granted.
        val granted = grants[permission] == true
        allGranted = granted && allGranted
        val noRationale = !activity.shouldShowRequestPermissionRationale(permission)
        if (!granted && noRationale) {
          permanentlyDenied = true
          break
        }
      }
    }
    // Example: with two permissions where one is refused but still offers a rationale, allGranted
    // is false and permanentlyDenied is false, so this branch runs.
    if (!permanentlyDenied && !allGranted) {
      viewModel.permissionRequired.value = false
    } else {
      viewModel.permissionRequired.value = false
      val permissionModel: PermissionModel? = viewModel.permissionRequest
      var clickAction: ClickActionModel? = permissionModel?.positiveAction
      if (!allGranted)
        clickAction = viewModel.permissionRequest?.negativeAction
      if (clickAction != null) {
        NavListStore.setList(getGrantedPermissions())
        NavListStore.lastKey = Moshi.Builder().build().adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).toJson(NavListStore.getList())
        viewModel.setLoading(false)
        viewModel.handleClickAction(action(clickAction, null), context)
      }
    }
  }
}
