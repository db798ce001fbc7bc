/*
 * Routes a click callback's argument to handleClickAction on the view model, with switchCase
 * choosing how the ClickActionModel is pulled out of p1.
 */
package app.screens

import android.content.Context
import app.navigation.RapidFireViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import kotlin.Pair
import kotlin.jvm.functions.Function1

internal class ClickActionLambda5 (
    private val actionHandler: RapidFireViewModel,
    private val context: Context,
    private val switchCase: Int

) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (switchCase) {

            0, 6 -> {
                // Cases 0 and 6 accept a nullable Pair and do nothing on null. Its first element
                // must be a ClickActionModel.
                val pair = p1 as Pair<*, *>?
                if (pair != null) {
                    actionHandler.handleClickAction(context, pair.first as ClickActionModel)
                }
            }

            9 -> {
                // Case 9 takes the action itself, so a null p1 throws on this cast.
                val action = p1 as ClickActionModel
                actionHandler.handleClickAction(context, action)
            }

            else -> {
                // Every other case needs a non-null Pair.
                val pair = p1 as Pair<*, *>
                actionHandler.handleClickAction(context, pair.first as ClickActionModel)
            }
        }
    }
}
