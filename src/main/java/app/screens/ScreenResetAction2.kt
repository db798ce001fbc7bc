/*
 * On kind 0, starts delayedEnableContinuation in the view model scope and clears the navigation
 * event at once, without waiting. Any other kind closes the payment sheet.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.delayedEnableContinuation
import app.navigation.CheckoutViewModel
import kotlinx.coroutines.launch

class ScreenResetAction2(private val viewModel: CheckoutViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() { when (kind) {
        0 -> { val vm = viewModel;vm.viewModelScope.launch { delayedEnableContinuation(vm) };vm.navigationEvent.value = null }
        else -> { viewModel.paymentSheetOpen.value = false }
    } }

}
