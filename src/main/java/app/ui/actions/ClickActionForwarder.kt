/*
 * Wraps a chosen ClickActionModel and its string value into an action pair tagged with the list
 * item's id, and passes it to onChange.
 */
package app.ui.actions

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import kotlin.Pair

class ClickActionForwarder(
    private val listItemModel: ListItemModel,
    private val onChange: (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit,
    private val variant: Int // every variant forwards the same way
) : (Pair<ClickActionModel, String?>) -> Unit {
    /**
     * The id falls back to an empty string, and the pair's second element becomes the map value
     * even when it is null.
     */
    override fun invoke(clickAction: Pair<ClickActionModel, String?>) {
        // Forward the updated action while adding component info
        onChange.invoke(
            action(
                clickAction.first,
                createMap(
                    key = listItemModel.id.orEmpty(),
                    value = clickAction.second
                )
            )
        )
    }
}
