package app.ui.actions

import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import com.renvobex.juleo.models.dataModels.snippets.HeadingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemProperties

/**
 * Variant 1 heading, 2 subheading, 3 overline, 0 body, 4 leading, anything else trailing.
 */
class ListItemUpdateHandler(
    private val listItemModel: ListItemModel,
    private val properties: ListItemProperties,
    private val onChange: ((ListItemModel, Map<String, Any?>) -> Unit)?,
    private val variant: Int // selects which property of the list item receives the update
) : (Any, String) -> Unit {
    /**
     * The update is cast to the type of the chosen property, so heading variants need a
     * HeadingModel and the rest a ComponentModel or the cast throws. The semantic type becomes the
     * component value, and a null id is sent as empty.
     */
    override fun invoke(update: Any, semanticType: String) {
        when (variant) {
            1 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(heading = update as HeadingModel)),
                    createMap(componentId = listItemModel.id.orEmpty(), componentValue = semanticType)
                )
            }
            2 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(subheading = update as HeadingModel)),
                    createMap(componentId = listItemModel.id.orEmpty(), componentValue = semanticType)
                )
            }
            3 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(overline = update as ComponentModel)),
                    createMap(componentId = listItemModel.id.orEmpty(), componentValue = semanticType)
                )
            }
            0 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(componentBody = update as ComponentModel)),
                    createMap(componentId = listItemModel.id.orEmpty(), componentValue = semanticType)
                )
            }
            4 -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(leading = update as ComponentModel)),
                    createMap(componentId = listItemModel.id.orEmpty(), componentValue = semanticType)
                )
            }
            else -> {
                onChange?.invoke(
                    listItemModel.copy(properties = properties.copy(trailing = update as ComponentModel)),
                    createMap(componentId = listItemModel.id.orEmpty(), componentValue = semanticType)
                )
            }
        }
    }
}
