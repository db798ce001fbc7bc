/*
 * Dispatches a UI callback by the code i. Codes 0–8 turn the input into a click-action pair and
 * hand it, with the context, to the view model's handleClickAction. Any other code treats the
 * input as a HyperKycResult: it copies the result's status, details and transaction id into the
 * view model, resets its state, and starts submission unless the user cancelled.
 */
package app.screens

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.navigation.VerificationViewModel
import app.navigation.verificationSubmitAction
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.launch

internal class ActionClickLambda(
    private val i: Int,
    private val viewModel: VerificationViewModel,
    private val context: Context,
) : (Any?) -> Unit {
    override operator fun invoke(input: Any?) {
        when (i) {
            0 -> {
                // The cast checks only that the input is a Pair, because generic arguments are
                // erased at runtime. Any other type throws ClassCastException.
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            1 -> {
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            2 -> {
                // Code 2 receives the bare model and builds the pair through action, with null as
                // the second argument.
                val actionTypeToMessage = action(input as ClickActionModel, null)
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            3 -> {
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            4 -> {
                // Code 4 is the only branch that accepts null input, and then it does nothing.
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>?
                if (actionTypeToMessage != null){
                viewModel.handleClickAction(actionTypeToMessage,context)
                }
            }
            5 -> {
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            6 -> {
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            7 -> {
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            8 -> {
                val actionTypeToMessage = input as Pair<ClickActionModel, Map<String, Any>>
                viewModel.handleClickAction(actionTypeToMessage,context)
            }
            else -> {
                val result = input as HyperKycResult
                Log.d("VerificationScreen","Result for Belrabex Activity is ${result.status}")
                val status= result.status
                val requestParams = result.details
                val sessionId = result.transactionId
                // The status string goes into requestId, and the same three values are also passed
                // directly to the submit call below.
                viewModel.requestId=status
                viewModel.requestParams=requestParams
                viewModel.sessionId=sessionId
                // State is reset before the cancel check, so a cancelled result still clears it.
                viewModel.resetState()
                // Only the exact status "user_cancelled" skips submission.
                if (result.status == "user_cancelled"){
                    Log.d("VerificationScreen","User Cancelled Verification")
                }
                else{
                    // The button is set to LOADING before the coroutine starts. The submit call
                    // then runs on viewModelScope, so it is tied to the view model's lifetime, and
                    // the log line after it runs without waiting for it.
                    viewModel.setButtonState(ButtonState.LOADING)
                    viewModel.viewModelScope.launch {
                        verificationSubmitAction(viewModel,requestParams,status,sessionId,context)
                    }
                    Log.d("VerificationScreen","Belrabex status: $status")
                }
            }
        }
    }
}
