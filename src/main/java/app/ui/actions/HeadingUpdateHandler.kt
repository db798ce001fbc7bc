/*
 * Applies a component change to one slot of a heading, chosen once by variant, and reports the
 * copied heading with its semantic type to onChange.
 */
package app.ui.actions

import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import com.renvobex.juleo.models.dataModels.snippets.HeadingModel

/**
 * Handler for heading component updates
 */
class HeadingUpdateHandler(
    private val headingModel: HeadingModel,
    private val onChange: ((HeadingModel, String) -> Unit)?,
    private val variant: Int // 0 updates the subtitle, any other value the trailing component
) : (ComponentModel, String) -> Unit {
    override fun invoke(componentModel: ComponentModel, semanticType: String) {
        when (variant) {
            0 -> {
                // The copy keeps every other field of the captured headingModel, and a null
                // onChange silently drops the update.
                val updatedHeadingModel = headingModel.copy(component1 = componentModel)
                onChange?.invoke(updatedHeadingModel, semanticType)
            }
            else -> {
                val updatedHeadingModel = headingModel.copy(component2 = componentModel)
                onChange?.invoke(updatedHeadingModel, semanticType)
            }
        }
    }
}
