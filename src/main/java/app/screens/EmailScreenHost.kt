/*
 * Composable for the email screen that wires two view models into effects, navigation, toasts and
 * a body driven by screen state. Two LaunchedEffects run again whenever the screen response or the
 * pending response changes, and ModalNavigationHost consumes one navigation event at a time. The
 * screen state chooses loading, error or loaded content. When loaded, a Column stacks the header,
 * a vertical list, up to two bottom list items and a footer, with their clicks sent through
 * ClickActionLambda2 kind 3. A loading indicator is added while an action runs or the button is
 * loading.
 */
package app.screens

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.asFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.EmailViewModel
import app.navigation.MotionDetectionViewModel
import app.bottomsheet.FooterRenderer
import app.concurrent.LoadingIndicator
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import app.ui.screens.handleClickAction
import app.vlist.RenderVList
import kotlinx.coroutines.CoroutineScope
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

@Composable
fun EmailScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: EmailViewModel = viewModel()
) {
    val context = LocalContext.current
    val view = LocalView.current

    // This effect is keyed on the screen response value, so the status bar update runs again only
    // when that value changes.
    LaunchedEffect(screenViewModel._screenResponse.value) {
        StatusBarColorUpdate2(screenViewModel, motionViewModel, context, view)
    }
    // This effect is keyed on the pending response, so the copier restarts each time it changes;
    // the cast lets the object be passed as the effect block.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(
        screenViewModel._pendingScreenResponse.value,
        block = PrimaryScreenResponseCopier(screenViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit
    )
    // The callback clears the navigation event once it is done, so the same event is not handled
    // again.
    ModalNavigationHost(navController, screenViewModel.navigationEvents.value) {
        screenViewModel.navigationEvents.value = null
    }

    // remember keeps one Flow across recompositions; without it, asFlow would build a new flow and
    // collection would restart each time. The value is null until a message arrives.
    val toastMessage by remember { screenViewModel.publicMessages.asFlow() }.collectAsState(null)
    // take() hands the text out once, so a recomposition does not show the same toast twice.
    val toastText = toastMessage?.take()
    if (toastText != null) {
        Toast.makeText(LocalContext.current, toastText.toString(), Toast.LENGTH_SHORT).show()
    }

    // onClickAction handler
    val bodyMessage = screenViewModel._emailScreen.value
    // clickAction is null until the email screen, its header and the header's left button all
    // exist.
    val clickAction = bodyMessage?.header?.leftButton?.clickAction
    // This uses ClickActionLambda2 with kind 0, unlike the kind 3 used for clicks in the body; a
    // null action is skipped.
    handleClickAction(clickAction) { it?.let(ClickActionLambda2(screenViewModel, context, 0)) }

    // Reading _screenState.value here makes recomposition follow the state. Any state other than
    // the three listed renders nothing.
    when (val state = screenViewModel._screenState.value) {
        is LoadingState -> {
            Log.d("EmailScreen", "Email Screen Loading")
            ScreenContent()
        }

        is ErrorState2 -> {
            Log.d("EmailScreen", "Email Screen Error")
            // Retry loads the current email screen again rather than repeating the last failed
            // call.
            ErrorStateComponent(
                errorType = state.errorType,
                onRetry = { screenViewModel.loadCurrentScreen() }
            )
        }

        is LoadedState -> {
            Log.d("EmailScreen", "Email Screen Success")
            // If the state is loaded but there is no email screen model, nothing is drawn, not
            // even the loading indicator.
            val message = screenViewModel._emailScreen.value
            if (message != null) {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .applyShape(message.border)
                        .applyColor(message.bgColor)
                        .applyBorder(message.border)
                        .applyPadding(message.padding)
                ) {
                    val header = message.header
                    if (header != null) {
                        renderHeader(header) { ClickActionLambda2(screenViewModel, context, 3)(it) }
                    }
                    // imePadding keeps the list clear of the on-screen keyboard.
                    Box(modifier = Modifier.imePadding()) {
                        val body = message.body
                        if (body != null) {
                            val layout = body.layout
                            if (layout != null) {
                                layout.vList?.let { vList ->
                                    RenderVList(
                                        vList,
                                        onAction = { ClickActionLambda2(screenViewModel, context, 3)(it) }, onClick = {},
                                        onLayoutMapChange = { _, map -> screenViewModel.onValueChanged(map) }
                                    )
                                }
                            }
                        }
                    }
                    // The two bottom list items are independent: each is shown only when present,
                    // and always as enabled.
                    val bottomListItem = message.body?.bottomListItem
                    if (bottomListItem != null) {
                        Box {
                            BottomListItemView(
                                bottomListItem,
                                SelectionState.ENABLED,
                                { ClickActionLambda2(screenViewModel, context, 3)(it) }
                            )
                        }
                    }
                    val bottomListItem2 = message.body?.bottomListItem2
                    if (bottomListItem2 != null) {
                        Box {
                            BottomListItemView(
                                bottomListItem2,
                                SelectionState.ENABLED,
                                { ClickActionLambda2(screenViewModel, context, 3)(it) }
                            )
                        }
                    }
                    val footer = message.footer
                    if (footer != null) {
                        // The second footer button mirrors the current submit button state
                        val footerModel = footer.copy(
                            button2 = footer.button2?.copy(buttonState = screenViewModel._buttonState.value.toInt())
                        )
                        // Visibility follows the checkbox when the footer has one; without a
                        // checklist item, the screen counts as visible.
                        if (footerModel.checklistItem != null) {
                            screenViewModel._isScreenVisible.value = footerModel.checklistItem.isSelected
                        } else {
                            screenViewModel._isScreenVisible.value = true
                        }
                        // The first lambda routes footer clicks. The second stores the new checked
                        // value in a copy of the email screen model, so the checkbox keeps its
                        // state across recompositions. For example, unchecking while ENABLED sets
                        // the button to DISABLED, while a LOADING button stays LOADING.
                        FooterRenderer.Footer(
                            footerModel,
                            { ClickActionLambda2(screenViewModel, context, 3)(it) },
                            // The checkbox gates the submit button, except while it is loading.
                            { checked -> screenViewModel._emailScreen.value = message.copy(footer = footer.copy(checklistItem = footer.checklistItem?.copy(isSelected = checked))); screenViewModel._isScreenVisible.value = checked; if (screenViewModel._buttonState.value != ButtonState.LOADING) screenViewModel.setButtonState(if (checked) ButtonState.ENABLED else ButtonState.DISABLED) }
                        )
                    }
                }
                // Either an action in progress or a LOADING button shows the indicator after the
                // Column.
                if (screenViewModel._isActionInProgress.value || screenViewModel._buttonState.value == ButtonState.LOADING) {
                    LoadingIndicator.ComposeContent()
                }
            }
        }

        else -> Unit
    }
}
