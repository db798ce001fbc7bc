/*
 * Applies a screen response to the checkout state, but only while no checkout screen is set.
 */
package app.screens

import android.content.Context
import app.navigation.MotionDetectionViewModel
import app.navigation.CheckoutViewModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

class ScreenResponseSyncJob(
    screenState: CheckoutViewModel,
    responseState: MotionDetectionViewModel,
    context: Context
) {
    private val screenState = screenState
    private val responseState = responseState
    private val context = context
    
    fun run(){
        val current: ScreenResponseObject? = this.screenState.getScreenResponse()
        val incoming: ScreenResponseObject? = this.responseState.locationState.value as ScreenResponseObject?
        if (this.screenState.getCheckoutScreen() != null) {
            return
        }
        // If nothing is stored yet, the incoming response is applied as given, even if it is null.
        // Equal responses lead to no call.
        if (current == null) {
            this.screenState.applyScreenResponse(incoming, this.context)
        } else if (current != incoming) {
            this.screenState.applyScreenResponse(current, this.context)
        }
    }
}
