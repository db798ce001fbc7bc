/*
 * Adapts one-argument callbacks into calls to AuxiliaryScreenViewModel.handleAction, with the same
 * success, failure and cancel callbacks on every path. The kind fixed at construction selects how
 * the argument is read: as a ClickActionModel converted with action(), or as a Pair passed on
 * directly.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import app.navigation.AuxiliaryScreenViewModel
import kotlin.Pair

internal class ClickHandlerLambda(
    private val viewModel: AuxiliaryScreenViewModel,
    private val onSuccess: (Boolean, String?, () -> Unit) -> Unit,
    private val onFailure: (String) -> Unit,
    private val onCancel: () -> Unit,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                // A null or non-ClickActionModel argument makes this cast throw.
                val model = v as ClickActionModel
                val pair = model.action()
                viewModel.handleAction(pair, onSuccess, onFailure, onCancel)
            }
            // A null pair is skipped silently, and handleAction is not called.
            1 -> {
                val pair = v as Pair<*, *>?
                if (pair != null) {
                    viewModel.handleAction(pair, onSuccess, onFailure, onCancel)
                }
            }
            else -> {
                // Unlike kind 1, a null here makes the cast throw instead of being skipped.
                val pair = v as Pair<*, *>
                viewModel.handleAction(pair, onSuccess, onFailure, onCancel)
            }
        }
    }
}
