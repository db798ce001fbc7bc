/*
 * Adapts the email view model's click handling to a one-argument function. Each variant casts its
 * argument to a click model, or to a pair of model and optional map. It then passes that to
 * handleClickAction with the stored context.
 */
package app.screens

import android.content.Context
import app.navigation.EmailViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import kotlin.jvm.internal.Lambda

// Forwards a click action to the view model together with the context; the index selects the variant.
class ClickActionLambda2(
    private val handler: EmailViewModel,
    private val context: Context,
    private val index: Int
) : Lambda<Any>(1), Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any {
        when (index) {
            // A bare model is first wrapped with action(model, null), with no map, before it is
            // passed on.
            0 -> { val model = value as ClickActionModel; handler.handleClickAction(action(model, null), context) }
            1 -> { val actionPair = value as Pair<ClickActionModel, Map<String, Any?>?>; handler.handleClickAction(actionPair, context) }
            // Only this variant accepts null, and a null value does nothing.
            2 -> { val action = value as Pair<ClickActionModel, Map<String, Any?>?>?; action?.let { handler.handleClickAction(it, context) } }
            // Variants 1, 3, 4, 5 and else behave alike. The generic cast is unchecked, so a pair
            // holding other element types passes here and fails only where its elements are read.
            3 -> { val action = value as Pair<ClickActionModel, Map<String, Any?>?>; handler.handleClickAction(action, context) }
            4 -> { val action = value as Pair<ClickActionModel, Map<String, Any?>?>; handler.handleClickAction(action, context) }
            5 -> { val action = value as Pair<ClickActionModel, Map<String, Any?>?>; handler.handleClickAction(action, context) }
            else -> { val action = value as Pair<ClickActionModel, Map<String, Any?>?>; handler.handleClickAction(action, context) }
        }
        // The result carries no data; it is always Unit.
        return Unit
    }
}
