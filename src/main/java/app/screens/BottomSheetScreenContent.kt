/*
 * Renders a bottom sheet screen from a BottomSheetViewModel, choosing what to draw by its screen
 * state. Three effects run keyed on the sheet model, the selected item and the query, each
 * restarting when its key changes. While loading it shows ScreenContent; on success it lays out a
 * body list and a footer inside a styled column and shows a loading indicator while the button
 * state is LOADING. List and footer actions both go through ActionPairHandler with the same
 * callback and onClick.
 */
package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.bottomsheet.FooterRenderer
import app.concurrent.LoadingIndicator
import app.navigation.BottomSheetViewModel
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState
import kotlinx.coroutines.CoroutineScope

abstract class BottomSheetScreenContent {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        @Composable
        fun BottomSheetScreen(
            model: BottomSheetScreenModel,
            cb: ((BottomSheetScreenModel, Map<String, Any?>?, Boolean) -> Unit)? = null,
            viewModel: BottomSheetViewModel,
            onClick: (Any?) -> Unit,
        ) {
            // A missing callback is replaced by one that ignores the sheet's result.
            val callback = cb ?: (ParameterIgnoringLambda() as (BottomSheetScreenModel, Map<String, Any?>?, Boolean) -> Unit)
            LaunchedEffect(model, block = BottomSheetLoadEffect(viewModel, model, null) as suspend CoroutineScope.() -> Unit)
            val response = viewModel.selectedItem.value
            // Reading selectedItem.value here subscribes this composable, so a new value
            // recomposes it and restarts the effect keyed on that response.
            LaunchedEffect(response, block = AutoCompleteResponseHandler(response, viewModel, null) as suspend CoroutineScope.() -> Unit)
            val context = LocalContext.current
            LaunchedEffect(viewModel.query, block = ToastMessageEffect(viewModel, context, null) as suspend CoroutineScope.() -> Unit)
            val actionHelper = viewModel.screenState.value
            // Reading screenState.value during composition makes each state change redraw the
            // sheet.
            if (actionHelper is BottomSheetScreenState.Loading) {
                ScreenContent()
            } else if (actionHelper is BottomSheetScreenState.Success) {
                val screenModel = viewModel.getScreenModel()
                // The sheet model's border feeds both applyShape and applyBorder, then color and
                // padding follow, in that order, on the outer column.
                val mƒ = Modifier.applyShape(model.border)
                    .applyColor(model.bgColor)
                    .applyBorder(model.border)
                    .applyPadding(model.padding)
                // A Success state with no screen model renders nothing.
                if (screenModel != null) {
                    Column(mƒ) {
                        // When fullSize is true, weight(1f) makes the body take the height left
                        // after the footer box; false or null keeps its natural height.
                        Column(if (screenModel.fullSize == true) Modifier.weight(1f) else Modifier) {
                            val body = screenModel.body
                            val layout =
                                if (body != null) body.layout else null
                            // With no body or no layout, the list is skipped.
                            layout?.vList?.let { vList ->
                                RenderVList(vList, {}, { _, map -> viewModel.onInputChanged(map) }, ActionPairHandler(viewModel, callback as (Any?, Any?, Any?) -> Unit, onClick))
                            }
                        }
                        Box {
                            val footer = screenModel.footer
                            val buttonState = viewModel.buttonState
                            val button2 = footer?.button2
                            // The second footer button mirrors the current button state.
                            val model2 =
                                if (button2 != null) button2.copy(buttonState = buttonState.value.toInt()) else null
                            val footer1 = screenModel.footer
                            val model3 =
                                if (footer1 != null) footer1.copy(button2 = model2) else null
                            if (model3 != null) {
                                val checklistItem = model3.checklistItem
                                if (checklistItem != null) {
                                    // setAgreed runs on every composition of this branch, so
                                    // agreement follows the checklist's isSelected; with no
                                    // checklist item it is forced to true.
                                    viewModel.setAgreed(checklistItem.isSelected)
                                } else {
                                    viewModel.setAgreed(true)
                                }
                                FooterRenderer.Footer(
                                    model3,
                                    ActionPairHandler(viewModel, callback as (Any?, Any?, Any?) -> Unit, onClick),
                                    { checked -> viewModel.screenModel.value = screenModel.copy(footer = footer1?.copy(checklistItem = checklistItem?.copy(isSelected = checked))); viewModel.setAgreed(checked) }
                                )
                            }
                        }
                    }
                    // Drawn after the column, and only when a non-null screen model exists.
                    if (viewModel.buttonState.value == ButtonState.LOADING) {
                        LoadingIndicator.ComposeContent()
                    }
                }
            }
            // Error and unknown states show nothing.
        }
    }
}
