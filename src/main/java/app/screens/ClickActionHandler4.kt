/*
 * Routes click callbacks into WalkthroughViewModel.handleClickAction with the stored Context. The
 * kind chosen at construction says whether the argument is the ClickActionModel itself or a Pair
 * whose first element is the action.
 */
package app.screens

import android.content.Context
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import app.navigation.WalkthroughViewModel

internal class ClickActionHandler4(
    private val viewModel: WalkthroughViewModel,
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                val model = v as ClickActionModel
                viewModel.handleClickAction(context, model)
            }
            1 -> {
                // Only the pair's first element is read; a null argument or a non-ClickActionModel
                // first element makes a cast throw.
                val pair = v as Pair<*, *>
                val action = pair.first as ClickActionModel
                viewModel.handleClickAction(context, action)
            }
            2 -> {
                // The only kind that accepts a null pair, which it skips without calling the view
                // model.
                val pair = v as Pair<*, *>?
                if (pair != null) {
                    val action = pair.first as ClickActionModel
                    viewModel.handleClickAction(context, action)
                }
            }
            else -> {
                val pair = v as Pair<*, *>
                val action = pair.first as ClickActionModel
                viewModel.handleClickAction(context, action)
            }
        }
    }
}
