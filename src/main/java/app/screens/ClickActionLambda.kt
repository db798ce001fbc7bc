/*
 * Adapts a single-argument callback to RapidFireAudioViewModel, with the constructor's type
 * choosing how the argument is unpacked: a ClickActionModel, or the first element of a Pair, goes
 * to onAction with the stored callback, while type 2 takes a Result instead.
 */
package app.screens

import app.navigation.RapidFireAudioViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import kotlin.Pair

class ClickActionLambda(
    private val viewModel: RapidFireAudioViewModel,
    private val callback: (Result<Any?>?, List<*>?) -> Unit,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(type){
            0 -> {
                viewModel.onAction(p1 as ClickActionModel, callback)
            }
            // A null argument does nothing in this branch.
            1 -> {
                (p1 as Pair<*, *>?)?.let { viewModel.onAction(it.first as ClickActionModel, callback) }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val result = p1 as Result<Any?>
                // Both dialog flags are cleared before the callback runs.
                viewModel.dialogVisible.value = false
                viewModel.confirmed.value = false
                callback(result, viewModel.questions)
            }
            else -> {
                viewModel.onAction((p1 as Pair<*, *>).first as ClickActionModel, callback)
            }
        }
    }
}
