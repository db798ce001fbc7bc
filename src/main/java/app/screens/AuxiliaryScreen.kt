/*
 * Renders an auxiliary screen from a view model keyed by the model's id, and picks loaded content,
 * a loading view or an error view from the view model's content state. Loaded content stacks a
 * header, a body (a vertical list and/or a web page), up to two bottom list items and a footer.
 * The footer's second button mirrors the view model's button state. Every action is routed through
 * viewModel.handleAction. The AUXILIARY, DISMISS and CLOSE types from the pending header action
 * are resolved here, and CHALLENGES from the bottom sheet closes the sheet and toggles the chip
 * state. A bottom sheet is drawn over everything when its visibility flag is set.
 */
package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvobex.juleo.models.dataModels.action.ActionData
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import app.navigation.AuxiliaryScreenViewModel
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.ErrorState2
import app.ui.screens.BottomListItemView
import app.ui.BottomSheet
import app.ui.screens.handleClickAction
import app.ui.renderHeader
import app.vlist.RenderVList
import app.ui.screens.ErrorStateComponent
import app.bottomsheet.FooterRenderer.Footer
import com.renvobex.juleo.models.dataModels.action.ClickActionModel as Action
import app.bottomsheet.EmptyInteractionSource
import app.concurrent.LoadingIndicator

@Composable
fun showAuxiliaryScreen(
    model: AuxiliaryScreenModel,
    onDismiss: () -> Unit,
    onClick: (ClickActionModel) -> Unit,
    clickHandler: (viewModel: AuxiliaryScreenViewModel, clickPayload: Pair<String,ActionData?>) -> Unit = { _, _  -> },
) {
    // A null id falls back to an empty key, so every model without an id shares one view model
    // within the same store owner.
    val viewModel = viewModel<AuxiliaryScreenViewModel>(key = model.id ?: "")
    // The effect runs after composition, so the first frame shows whatever state the view model
    // already holds; it runs again only when an unequal model is passed.
    LaunchedEffect(model) {
        viewModel.setAuxiliaryScreenModel(model)
    }




    // Holds the pending click action; writing it from the header hands that action to
    // handleClickAction below.
    val clickActionModel = remember { mutableStateOf<ClickActionModel?>(null) }
    handleClickAction(clickActionModel.value, HandleClickAction@{
        // Data is passed as null here. The onClick lambda maps the resolved type: AUXILIARY shows
        // the auxiliary screen, DISMISS hides it, CLOSE calls onDismiss, and any other type goes
        // to the caller's onClick.
        viewModel.handleAction(it,null,clickHandler = clickHandler, onClick = {
            when(ActionType.getType(it.type)){
                ActionType.AUXILIARY ->
                    viewModel.auxiliaryScreenVisible.value = true
                ActionType.DISMISS ->
                    viewModel.auxiliaryScreenVisible.value = false
                ActionType.CLOSE ->
                    onDismiss()
                else -> onClick(it)
            }
        })
    })


    // Any state other than loaded, loading or error renders nothing.
    when(val currentState = viewModel.contentState.value) {
        is LoadedState -> {
            // A loaded state with no screen data also renders nothing.
            viewModel.getAuxiliaryScreen()?.let { screenData ->
                Column(
                    // Swallows taps so they don't fall through to the screen underneath
                    modifier = Modifier.fillMaxSize()
                        .clickable(interactionSource = EmptyInteractionSource(), indication = null) {}
                        .applyShape(screenData.border)
                        .applyColor(screenData.bgColor)
                        .applyBorder(screenData.border)
                        .applyPadding(screenData.padding)
                ) {
                    // Only the header and body are lifted above the keyboard by imePadding; the
                    // bottom list items and footer sit in the outer column without it.
                    Column(modifier = Modifier.fillMaxWidth().imePadding()) {
                        Box(modifier = Modifier){
                            screenData.header?.let {headerData ->
                                clickActionModel.value = headerData.leftButton?.clickAction
                                // The header reports an untyped payload, which is destructured
                                // here as the action and its optional data map.
                                renderHeader(headerData){ pair -> val (id, data) = pair as Pair<Action, Map<String, Any?>?>
                                    viewModel.handleAction(id,data,onClick = onClick,clickHandler = clickHandler)
                                }
                            }
                        }



                        Box(modifier = Modifier.fillMaxWidth()){
                            // The list and the web page share one Box, so when both are present
                            // they are drawn on top of each other.
                            screenData.body?.layout?.vList?.let { layout ->
                                RenderVList(layout,{}, onAction = {(id,data) ->
                                    viewModel.handleAction(id,data,onClick = onClick,clickHandler = clickHandler)
                                })
                            }


                            screenData.body?.url?.let { url ->
                                WebPage(url){
                                    // A back press the page cannot take closes the auxiliary screen.
                                    onDismiss()
                                }
                            }
                        }
                    }

                    // Both bottom list items call handleAction without onClick or clickHandler, so
                    // they rely on its default callbacks.
                    screenData.body?.bottomListItem?.let {
                        Box(modifier = Modifier){
                            BottomListItemView(it, SelectionState.ENABLED, onClick = {
                                    (id,data) ->
                                viewModel.handleAction(id,data)
                            })
                        }
                    }

                    // Rendered independently of the first item; either, both or neither may
                    // appear.
                    screenData.body?.bottomListItem2?.let {
                        Box(modifier = Modifier){
                            BottomListItemView(it, SelectionState.ENABLED, onClick = {
                                    (id,data) ->
                                viewModel.handleAction(id,data)
                            })
                        }
                    }



                    screenData.run {
                        Box(modifier = Modifier){
                            // The footer is copied with button2's state replaced by the view
                            // model's button state as an Int, so the button tracks loading or
                            // enabled changes; a null footer renders nothing.
                            footer?.copy(
                                button2 = footer?.button2?.copy(
                                    buttonState = viewModel.buttonState.value.toInt()
                                ))?.run {
                                // The let returns Unit, not null, so the elvis branch runs only
                                // when there is no checklist item. For example, an unchecked item
                                // gives false, and no item gives true.
                                checklistItem?.let {
                                    viewModel.isConfirmEnabled.value = it.isSelected
                                }?: run { viewModel.isConfirmEnabled.value = true }
                                // The checklist checkbox drives the confirm flag.
                                Footer(this, onClick = { val (first, second) = it as Pair<Action, Map<String, Any?>?>; viewModel.handleAction(first,second,onClick = onClick,clickHandler = clickHandler) }, onChange =  { isSelected ->
                                    // The footer reports one checkbox, so every change sets the flag (kept in the model too).
                                        viewModel.auxiliaryScreen.value = screenData.copy(footer = footer?.copy(checklistItem = checklistItem?.copy(isSelected = isSelected))); viewModel.isConfirmEnabled.value = isSelected
                                })
                            }
                        }
                    }
                }
                // Drawn after the screen column, so the indicator appears only while the button
                // state is LOADING.
                if (viewModel.buttonState.value == ButtonState.LOADING)
                    LoadingIndicator.ComposeContent()
            }
        }

        is LoadingState -> ScreenContent()

        is ErrorState2 -> {
            // The retry button asks the view model to reload, which drives contentState again.
            ErrorStateComponent(currentState.errorType) {
                viewModel.onRetry()
            }
        }
        else -> {
        }
    }


    // The sheet needs both the visibility flag and a non-null sheet model.
    if (viewModel.bottomSheetVisible.value){
        viewModel.bottomSheet.value?.let {
            BottomSheet(it, onDismiss = { viewModel.bottomSheetVisible.value = false}){ pair -> val (id, actionDataModel) = pair as Pair<Action, Map<String, Any?>?>
                viewModel.handleAction(id, actionDataModel, clickHandler = clickHandler ){ clickData ->
                    when(ActionType.getType(clickData.type)){
                        // CHALLENGES hides the sheet and flips chipState; every other type is
                        // forwarded to onClick.
                        ActionType.CHALLENGES ->{
                            viewModel.bottomSheetVisible.value = false
                            viewModel.chipState.value = !viewModel.chipState.value
                        }
                        else -> onClick(clickData)
                    }
                }
            }
        }
    }
}
