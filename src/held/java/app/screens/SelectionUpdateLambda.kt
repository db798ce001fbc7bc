/*
 * Applies a selection change to the questionnaire view model: it stores the selection manager
 * under the current screen and layout, merges the new answers into the saved responses, swaps the
 * question body's layout and redraws, then chains another commit while a selection is still
 * pending.
 */
package app.screens

import app.navigation.QuestionnaireViewModel
import app.ui.screens.TemplateUtils
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel
import com.renvobex.juleo.ui.util.SelectionStateManager

class SelectionUpdateLambda (
    private val viewModel: QuestionnaireViewModel,
    private val question: QuestionScreenModel
) : (
    SelectionStateManager?,
    LayoutModel?,
    Map<String, Any>?,
    String?,
    Boolean?
) -> Unit {
    override fun invoke(
        selectionStateManager: SelectionStateManager?,
        layoutModel: LayoutModel?,
        updatedResponse: Map<String, Any>?,
        layoutId: String?,
        hasMore: Boolean?
    ) {
    with(viewModel) {
        selectionStateManager?.let { manager ->
            if (layoutId != null) {
                // Managers are nested as screen id to layout id to manager; both levels are
                // copied, so an existing entry for the same layoutId is replaced and a new map is
                // assigned.
                val currentScreenManagers = selectionManagers[currentScreenId] ?: emptyMap()
                val updatedScreenManagers = currentScreenManagers.toMutableMap()
                updatedScreenManagers[layoutId] = manager
                val updatedSelectionManagers = selectionManagers.toMutableMap()
                updatedSelectionManagers[currentScreenId] = updatedScreenManagers
                // Update state to reflect new selection
                uiModelsState.value = updatedSelectionManagers
                updateButtonState() // Update button state when selection changes
            }
        }
        // Merge updatedResponse into currentResponses
        updatedResponse?.let {
            // Stored and incoming answers are both flattened before merging, and hasMore reaches
            // merge as given, even null.
            val flatCurrent = TemplateUtils.flatten(currentResponses.value)
            val flatNew = TemplateUtils.flatten(it)
            currentResponses.value = TemplateUtils.merge(
                flatCurrent,
                flatNew,
                hasMore
            )
            saveResponses()
        }
        updateButtonState()
        // A null layoutModel clears the layout in the copied body.
        val updatedBody =
            question.body.copy(
                layout = layoutModel
            )
        val screen = getQuestionScreen()
        screen?.let {
            val updatedScreen = it.copy(
                body = updatedBody
            )
            setQuestionScreen(updatedScreen)
            updateQuestionUi()
            // Any of these three conditions advances pendingIndex by one before the chained
            // commit.
            if (selectionChanged || pendingSelection != null || changeSelectionConfigs != null) {
                pendingIndex++
                commitSelections(chaining = true)
            }
        }
    }
    }
}
