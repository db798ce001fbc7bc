/*
 * Suspends for ten milliseconds, then clears the login view model's processing flag.
 */
package app.navigation

import kotlinx.coroutines.delay

suspend fun delayedResetCoroutine(viewModel: LoginViewModel)
{
    delay(10)
    viewModel._isProcessing.value=false
}
