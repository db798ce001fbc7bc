/*
 * Shows errorMessage as a short toast when calendarFailed is set and the message is non-empty. It
 * then clears both, so each error is shown only once.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import app.navigation.LoungeViewModel

suspend fun ToastMessageLambda(
    oxViewModel: LoungeViewModel,
    context: Context
) {

    if (oxViewModel.calendarFailed.value && oxViewModel.errorMessage != "") {
        Toast.makeText(
            context,
            oxViewModel.errorMessage,
            Toast.LENGTH_SHORT
        ).show()
        oxViewModel.calendarFailed.value = false
        oxViewModel.errorMessage= ""
    }
}
