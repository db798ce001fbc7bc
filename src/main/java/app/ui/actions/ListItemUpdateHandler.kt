/*
 * Applies an update to one slot of a list item's properties. Each branch copies the captured
 * properties with that one field replaced, wraps the result in a copy of the captured
 * listItemModel, and reports it to onChange. It also passes a map keyed by the item id that
 * carries the semantic type. A null onChange makes every call a no-op.
 */
package app.ui.actions

import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import com.renvobex.juleo.models.dataModels.snippets.HeadingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemProperties

/**
 * Variant 1 heading, 2 heading2, 3 bottom component, 0 center component, 4 left component, anything else right component.
 */
class ListItemUpdateHandler(
    private val listItemModel: ListItemModel,
    private val properties: ListItemProperties,
    private val onChange: ((ListItemModel, Map<String, Any?>) -> Unit)?,
    private val variant: Int // selects which property of the list item receives the update
) : (Any, String) -> Unit {
    /**
     * Each call starts again from the captured listItemModel and properties, so two updates
     * through the same handler do not build on each other; only the latest slot change is
     * reported.
     */
    override fun invoke(update: Any, semanticType: String) {
        // Variants 1 and 2 cast update to HeadingModel and the rest to ComponentModel, so an
        // update of the wrong type throws ClassCastException.
        when (variant) {
            1 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(heading = update as HeadingModel)),
                    createMap(key = listItemModel.id.orEmpty(), value = semanticType)
                )
            }
            2 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(heading2 = update as HeadingModel)),
                    createMap(key = listItemModel.id.orEmpty(), value = semanticType)
                )
            }
            3 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(bottomComponent = update as ComponentModel)),
                    createMap(key = listItemModel.id.orEmpty(), value = semanticType)
                )
            }
            0 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(centerComponent = update as ComponentModel)),
                    createMap(key = listItemModel.id.orEmpty(), value = semanticType)
                )
            }
            4 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(leftComponent = update as ComponentModel)),
                    createMap(key = listItemModel.id.orEmpty(), value = semanticType)
                )
            }
            else -> {
                // Any variant outside 0 to 4, such as 5 or -1, lands here and replaces the right
                // component.
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(rightComponent = update as ComponentModel)),
                    createMap(key = listItemModel.id.orEmpty(), value = semanticType)
                )
            }
        }
    }
}
