/*
 * Brings the questionnaire's question screen in line with the response held in locationState. A
 * response flagged refreshPage clears the question screen and is re-applied without the current
 * screen's entry. It is then written back with the flag cleared, so the refresh happens once per
 * flagged response.
 */
package app.screens

import android.content.Context
import app.navigation.MotionDetectionViewModel
import app.navigation.QuestionnaireViewModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.remote.UIModel

class ScreenRefreshJob(
    viewModel: QuestionnaireViewModel,
    responseState: MotionDetectionViewModel,
    context: Context
) {
    private val viewModel = viewModel
    private val responseState = responseState
    private val context = context
    
    fun run(){
        val current: ScreenResponseObject? = this.viewModel.getScreenResponse()
        val incoming: ScreenResponseObject? = this.responseState.locationState.value as ScreenResponseObject?
        if (incoming != null && incoming.refreshPage == true) {
            this.viewModel.setQuestionScreen(null)
            if (this.viewModel.currentScreenId.length > 0) {
                val targetScreen: Map<String?, UIModel?>? = incoming.ui
                val updatedUi: Map<String?, UIModel?>? =
                    if (targetScreen != null) targetScreen - this.viewModel.currentScreenId else null
                this.viewModel.handleScreenResponse(incoming.copy(ui = updatedUi), this.context)
            }
            this.responseState.locationState.value = incoming.copy(refreshPage = false)
        }
        // When no question screen is set here, the stored response is re-applied if it differs
        // from the incoming one. If nothing is stored, the incoming one is applied, even if it is
        // null.
        if (this.viewModel.getQuestionScreen() == null) {
            if (current == null) {
                this.viewModel.handleScreenResponse(incoming, this.context)
            } else if (current != incoming) {
                this.viewModel.handleScreenResponse(current, this.context)
            }
        }
    }
}
