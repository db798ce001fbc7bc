/*
 * Builds a callback whose fixed kind decides how its untyped argument is cast and routed into
 * checkout state, navigation events or toast events.
 */
package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.upload.ToastMessage

/**
 * Returns a one-argument handler for [viewModel]:
 *
 * kind 1, 3, 7  NavigationCommand → navigationEvent.value = arg
 * kind 4, 5     String message    → passed on to mutableEvents
 * other kinds   ScreenState       → setCheckoutState(arg)
 */
fun viewModelEventHandler(viewModel: CheckoutViewModel, kind: Int): (Any?) -> Unit = { arg ->
    val value = arg
    when (kind) {
        0 -> {
            viewModel.setCheckoutState(value as ScreenState)
        }
        1 -> {
            // Nullable cast, so a null argument clears navigationEvent.
            viewModel.navigationEvent.value = value as NavigationCommand?
        }
        2 -> {
            viewModel.setCheckoutState(value as ScreenState)
        }
        3 -> {
            viewModel.navigationEvent.value = value as NavigationCommand?
        }
        4 -> {
            // Non-null cast, so a null argument throws instead of posting a toast.
            viewModel.mutableEvents.value = ToastMessage(value as String)
        }
        5 -> {
            viewModel.mutableEvents.value = ToastMessage(value as String)
        }
        6 -> {
            viewModel.setCheckoutState(value as ScreenState)
        }
        7 -> {
            // Unlike kinds 1 and 3, a null argument throws here.
            viewModel.navigationEvent.value = value as NavigationCommand
        }
        else -> {
            // Unlisted kinds, negatives included, update checkout state, and a non-ScreenState
            // argument throws.
            viewModel.setCheckoutState(value as ScreenState)
        }
    }
}
