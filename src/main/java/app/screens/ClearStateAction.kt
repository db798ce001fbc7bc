/*
 * Clears the motion detection view model's stateView: every caseIndex, including unlisted ones,
 * sets it to null, so the index does not change the effect.
 */
package app.screens

import app.navigation.MotionDetectionViewModel

internal class ClearStateAction(val viewModel: MotionDetectionViewModel, val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 ->
            viewModel.stateView.value = null
            1 ->
            viewModel.stateView.value = null
            else ->
            viewModel.stateView.value = null
        }
    }
}
