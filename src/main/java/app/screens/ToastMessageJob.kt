/*
 * Shows a pending error message once as a short toast, then clears the flag and the message. Later
 * runs show nothing until both are set again.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import app.navigation.ScreenViewModel

class ToastMessageJob(context: Context, viewModel: ScreenViewModel) {
    private val viewModel = viewModel
    private val context = context
    
    fun run(){
        if (this.viewModel.errorVisible && this.viewModel.errorMessage != "") {
            val text: String = this.viewModel.errorMessage
            Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show()
            this.viewModel.errorVisible = false
            this.viewModel.errorMessage = ""
        }
    }
}
