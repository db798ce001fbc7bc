/*
 * Implements a two-argument callback that updates questionnaire view-model state. For a selection,
 * it rebuilds the question screen's auxiliary list item from the selected model and the filled-in
 * values. Each configured template id is rendered with those values, and the results replace the
 * matching texts. The item is then wrapped in a list_item snippet and stored under the
 * configuration's layout id through updateQuestionSnippet. The values are also kept in
 * pendingSelection under a dotted key, and the key's parts go to pendingSelectionKeys.
 */
package app.screens

import app.navigation.QuestionnaireViewModel
import app.textfield.ScreenState
import app.ui.screens.TemplateUtils
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.RemoveSelection
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.ConditionalConfig
import com.renvobex.juleo.models.dataModels.properties.SnippetConfig
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryItemConfig
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import com.renvobex.juleo.models.dataModels.snippets.HeadingModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemProperties
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.renvobex.juleo.models.dataModels.types.ActionType

// Branch 0 applies an auxiliary screen selection to the question's list item;
// any other branch stores the latest screen response and its status.
class ScreenUpdateLambda(
    private val viewModel: QuestionnaireViewModel,
    private val branch: Int
) : (Any?, Any?) -> Unit {

    /**
     * Both arguments arrive untyped, and each branch casts them to the types it expects. An
     * argument of another class fails at its cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (branch) {
            0 -> {
                // p1 must be an AuxiliaryScreenModel and p2 a nullable map of filled-in values. A
                // null map makes this branch do nothing.
                val select: AuxiliaryScreenModel = p1 as AuxiliaryScreenModel
                val populated: Map<String, String>? = p2 as Map<String, String>?
                if (populated != null) {
                    // The auxiliary view is hidden as soon as values arrive, even if a missing
                    // screen, configuration or list item below stops the update.
                    viewModel.auxiliaryVisible.value = false
                    val tracking: QuestionScreenModel? = viewModel.getQuestionScreen()
                    if (tracking != null) {
                        val configuration: AuxiliaryItemConfig? = tracking.auxiliaryItemConfig
                        if (configuration != null) {
                            val listItem: ListItemModel? = configuration.auxiliaryListItem
                            if (listItem != null) {
                                // The selected id becomes the list item's id, snippet id,
                                // condition id and the last segment of the selection key.
                                val itemId: String = select.id.orEmpty()
                                // Without selected properties, the updated item carries null
                                // selected properties, and no template is rendered.
                                val selectedProps: ListItemProperties? = listItem.selectedProperties
                                val updatedProperties: ListItemProperties?
                                if (selectedProps != null) {
                                    // Texts follow one rule: no template id gives null, an empty
                                    // render keeps the existing text, and a non-empty render
                                    // replaces only the text. The heading follows the same rule,
                                    // except that a non-empty render with no existing heading
                                    // gives null.
                                    val headingId: String? = configuration.headingId
                                    val updatedHeading: HeadingModel?
                                    if (headingId != null) {
                                        val updatedTitleText: String = TemplateUtils.render(headingId, populated)
                                        if (updatedTitleText.length > 0) {
                                            val heading: HeadingModel? = selectedProps.heading
                                            if (heading != null) {
                                                // If the heading has no title, the title stays null
                                                // even though the render produced text.
                                                val updatedTitle: TextModel? = heading.title?.copy(text = updatedTitleText)
                                                val component: ComponentModel? = heading.component2
                                                val button: ButtonModel? = component?.button
                                                // A button whose click action is REMOVE_SELECTION
                                                // gets a RemoveSelection naming this layout and the
                                                // selected id. Any other component is kept
                                                // unchanged.
                                                val updatedComponent: ComponentModel? =
                                                    if (component != null && button != null &&
                                                        ActionType.getType(button.clickAction?.type) == ActionType.REMOVE_SELECTION
                                                    ) {
                                                        component.copy(
                                                            button = button.copy(
                                                                clickAction = button.clickAction?.copy(
                                                                    removeSelection = RemoveSelection(configuration.layoutId, itemId)
                                                                )
                                                            )
                                                        )
                                                    } else {
                                                        component
                                                    }
                                                updatedHeading = heading.copy(title = updatedTitle, component2 = updatedComponent)
                                            } else {
                                                updatedHeading = null
                                            }
                                        } else {
                                            updatedHeading = selectedProps.heading
                                        }
                                    } else {
                                        updatedHeading = null
                                    }
                                    val titleId: String? = configuration.titleId
                                    val updatedTitle: TextModel?
                                    if (titleId != null) {
                                        val updatedTitleText: String = TemplateUtils.render(titleId, populated)
                                        if (updatedTitleText.length > 0) {
                                            updatedTitle = selectedProps.title?.copy(text = updatedTitleText)
                                        } else {
                                            updatedTitle = selectedProps.title
                                        }
                                    } else {
                                        updatedTitle = null
                                    }
                                    val subtitleId: String? = configuration.subtitleId
                                    val updatedSubtitle: TextModel?
                                    if (subtitleId != null) {
                                        val subtitleText: String = TemplateUtils.render(subtitleId, populated)
                                        if (subtitleText.length > 0) {
                                            updatedSubtitle = selectedProps.subtitle?.copy(text = subtitleText)
                                        } else {
                                            updatedSubtitle = selectedProps.subtitle
                                        }
                                    } else {
                                        updatedSubtitle = null
                                    }
                                    val subtitle2Id: String? = configuration.subtitle2Id
                                    val updatedSubtitle2: TextModel?
                                    if (subtitle2Id != null) {
                                        val subtitle2Text: String = TemplateUtils.render(subtitle2Id, populated)
                                        if (subtitle2Text.length > 0) {
                                            updatedSubtitle2 = selectedProps.subtitle2?.copy(text = subtitle2Text)
                                        } else {
                                            updatedSubtitle2 = selectedProps.subtitle2
                                        }
                                    } else {
                                        updatedSubtitle2 = null
                                    }
                                    updatedProperties = selectedProps.copy(title = updatedTitle, heading = updatedHeading, subtitle = updatedSubtitle, subtitle2 = updatedSubtitle2)
                                } else {
                                    updatedProperties = null
                                }
                                val clickAction: ClickActionModel? = listItem.clickAction
                                // The click action reopens the auxiliary screen with the selected
                                // model, its id made non-null. Without a click action, the item
                                // keeps none.
                                val updatedClickAction: ClickActionModel? = clickAction?.copy(auxiliaryScreen = select.copy(id = itemId))
                                // The item takes the selected id as its own id and is marked
                                // selected.
                                val updated: ListItemModel = listItem.copy(id = itemId, clickAction = updatedClickAction, isSelected = true, selectedProperties = updatedProperties)
                                // The snippet id and its ConditionalConfig use the same selected
                                // id as the item.
                                val snippetConfig: SnippetConfig = SnippetConfig("list_item", itemId, ConditionalConfig(itemId))
                                val snippet: SnippetModel = SnippetModel(snippetConfig, updated)
                                // Example: nestedAuxId "a.b" and itemId "c" give the key "a.b.c",
                                // which splits into ["a", "b", "c"]. An item id that contains dots
                                // adds further segments.
                                val selectionKey: String = configuration.nestedAuxId + "." + itemId
                                // Only this one entry is kept, replacing any earlier pending
                                // selection.
                                viewModel.pendingSelection = mapOf(selectionKey to populated) as Map<String, String>
                                viewModel.pendingSelectionKeys = selectionKey.split(".")
                                // A missing layoutId is passed as an empty string.
                                viewModel.updateQuestionSnippet(configuration.layoutId.orEmpty(), snippet)
                            }
                        }
                    }
                }
            }
            else -> {
                // Any other branch takes a status and a response (which may be null), each stored as
                // given.
                val status: ScreenState = p1 as ScreenState
                val response: ScreenResponseObject? = p2 as ScreenResponseObject?
                viewModel.screenResponse.value = response
                viewModel.screenState.value = status
            }
        }
    }
}
