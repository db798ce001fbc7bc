/*
 * Adapts a RapidFireAudioViewModel to a one-argument callback, where caseIndex picks whether the
 * value is a ClickActionModel, a nullable Pair holding one, or a Result.
 */
package app.screens

import app.navigation.RapidFireAudioViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel

class ClickActionForwarder(val viewModel: RapidFireAudioViewModel, val callback: (Any?, Any?) -> Unit, val caseIndex: Int) :
  (Any?) -> Unit {
  override fun invoke(action: Any?) {
    when (caseIndex) {
      0 -> viewModel.onAction((action as ClickActionModel), callback)
      1 -> {
        val pair = action as Pair<*, *>?
        if (pair != null) {
          viewModel.onAction(pair.first as ClickActionModel, callback)
        }
      }
      2 -> {
        val result = action as Result<*>
        // The dialog is hidden and its confirmation cleared before the callback receives the
        // result and the current questions.
        viewModel.dialogVisible.value = false
        viewModel.confirmed.value = false
        callback(result, viewModel.questions)
      }
      else -> viewModel.onAction((action as Pair<*, *>).first as ClickActionModel, callback)
    }
  }
}
