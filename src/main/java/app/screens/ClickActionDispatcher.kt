/*
 * Adapts a LoginViewModel to a one-argument callback, where the fixed caseIndex decides how the
 * incoming value is unpacked. Most cases pass a ClickActionModel to handleClick, either taken
 * directly or taken from the first element of a Pair. Case 5 instead treats the value as an OTP
 * string and starts verification.
 */
package app.screens

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.navigation.LoginViewModel
import app.navigation.resetFlagAfterDelay
import app.navigation.VerifyOtp
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import kotlinx.coroutines.launch

/**
 * caseIndex is set once per instance, so a given instance always takes the same branch of invoke.
 */
class ClickActionDispatcher(val viewModel: LoginViewModel, val context: Context, val caseIndex: Int) :
  (Any?) -> Unit {
  override fun invoke(action: Any?) {
    when (caseIndex) {
      0 -> viewModel.handleClick(context, (action as Pair<*, *>).first as ClickActionModel)
      1 -> viewModel.handleClick(context, (action as Pair<*, *>).first as ClickActionModel)
      2 -> viewModel.handleClick(context, (action as ClickActionModel))
      3 -> {
        // Only case 3 accepts a null value, and it then does nothing; the other Pair cases throw
        // on null because their casts are non-null.
        val pair = action as Pair<*, *>?
        if (pair != null) {
          viewModel.handleClick(context, pair.first as ClickActionModel)
        }
      }
      4 -> viewModel.handleClick(context, (action as ClickActionModel))
      5 -> {
        val otp = action as String
        // Both flags are raised before the path check, and resetFlagAfterDelay is launched whether
        // or not verification starts.
        viewModel._isProcessing.value = true
        viewModel.navigating.value = true
        viewModel.viewModelScope.launch { resetFlagAfterDelay(viewModel) }
        // Verification needs a previously requested path and screen type
        if (viewModel.lastRequestedPath != null && viewModel.lastScreenType != null) {
          // Without a previous request there is nothing to verify against, so the state goes
          // straight to Incorrect in the else branch.
          viewModel._otpState.value = OtpVerificationState.Verifying
          viewModel.setLoading(true)
          viewModel.viewModelScope.launch { viewModel.VerifyOtp(context, otp) }
        } else {
          viewModel._otpState.value = OtpVerificationState.Incorrect
        }
      }
      6 -> viewModel.handleClick(context, (action as Pair<*, *>).first as ClickActionModel)
      7 -> viewModel.handleClick(context, (action as Pair<*, *>).first as ClickActionModel)
      else -> viewModel.handleClick(context, (action as Pair<*, *>).first as ClickActionModel)
    }
  }
}
