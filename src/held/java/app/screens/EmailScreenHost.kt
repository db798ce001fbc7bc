package app.screens

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.ScreenViewModel5
import app.navigation.MotionDetectionViewModel

/**
 * Hosts the email screen: renders header, body layout, two optional bottom list items and footer
 * from the view model's email screen model, and routes clicks, value changes and footer actions
 * back to the view model.
 */
@Composable
fun EmailScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: ScreenViewModel5 = viewModel()
) {
    val context = LocalContext.current
    val view = LocalView.current

    // Keyed on the response value, so the handler runs again only when a different screen response
    // arrives, not on every recomposition.
    LaunchedEffect(screenViewModel.screenResponse.value) {
        screenViewModel.onScreenResponse(motionViewModel, context, view)
    }
    // Same keying for the submit response; an unchanged value does not re-run the handler.
    LaunchedEffect(screenViewModel.submitResponse.value) {
        screenViewModel.onSubmitResponse(motionViewModel)
    }
    // The callback reports the navigation as done so the same event is not handled again.
    NavigationHandler(navController, screenViewModel.navigationEvent.value) {
        screenViewModel.onNavigated()
    }

    val toastMessage by screenViewModel.messages.collectAsState()
    // getContentIfNotHandled hands the text out once, so a recomposition does not show the same
    // toast twice.
    val toastText = toastMessage?.getContentIfNotHandled()
    if (toastText != null) {
        Toast.makeText(LocalContext.current, toastText, Toast.LENGTH_SHORT).show()
    }

    // onClickAction handler
    val bodyMessage = screenViewModel.emailScreen.value
    // Only the header's left button click action is passed here, and it is read on every
    // recomposition regardless of screen state.
    val clickAction = bodyMessage?.header?.leftButton?.clickAction
    renderClickAction(clickAction) { screenViewModel.onClickAction(it, context) }

    when (val state = screenViewModel.screenState.value) {
        is LoadingState -> {
            Log.d("EmailScreen", "Email Screen Loading")
            CheckoutLoadingScreen()
        }

        is ErrorState2 -> {
            Log.d("EmailScreen", "Email Screen Error")
            // Retry reopens the email screen through openEmail rather than repeating the last
            // failed call.
            ErrorStateComponent(
                errorType = state.errorType,
                onRetry = { openEmail(screenViewModel,context) }
            )
        }

        is LoadedState -> {
            Log.d("EmailScreen", "Email Screen Success")
            val message = screenViewModel.emailScreen.value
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
                        HeaderComponent(header) { screenViewModel.onClickAction(it, context) }
                    }
                    // imePadding keeps the body layout above the soft keyboard while an input
                    // field has focus.
                    Box(modifier = Modifier.imePadding()) {
                        val body = message.body
                        if (body != null) {
                            val layout = body.layout
                            if (layout != null) {
                                LayoutRenderer(
                                    layout,
                                    { screenViewModel.onClickAction(it, context) },
                                    { screenViewModel.onValueChanged(it) }
                                )
                            }
                        }
                    }
                    val bottomListItem = message.body?.bottomListItem
                    if (bottomListItem != null) {
                        Box {
                            ListItemComponent(
                                bottomListItem,
                                SelectionState.ENABLED,
                                { screenViewModel.onClickAction(it, context) }
                            )
                        }
                    }
                    val bottomListItem2 = message.body?.bottomListItem2
                    if (bottomListItem2 != null) {
                        Box {
                            ListItemComponent(
                                bottomListItem2,
                                SelectionState.ENABLED,
                                { screenViewModel.onClickAction(it, context) }
                            )
                        }
                    }
                    val footer = message.footer
                    if (footer != null) {
                        // The second footer button mirrors the current submit button state
                        val footerModel = footer.copy(
                            button2 = footer.button2?.copy(state = screenViewModel.buttonState.value.toInt())
                        )
                        // With no checklist item, the checklist counts as checked so it never
                        // blocks the footer action.
                        if (footerModel.checklistItem != null) {
                            // This write happens during composition, so the flag follows the
                            // footer model each time this screen recomposes.
                            screenViewModel.isChecklistChecked.value = footerModel.checklistItem.isSelected
                        } else {
                            screenViewModel.isChecklistChecked.value = true
                        }
                        FooterComponent(
                            footerModel,
                            { screenViewModel.onClickAction(it, context) },
                            { screenViewModel.onFooterAction(footerModel) }
                        )
                    }
                }
                // The overlay draws over the loaded content both during a general load and while
                // the submit button is loading.
                if (screenViewModel.isLoading.value || screenViewModel.buttonState.value == ButtonState.LOADING) {
                    LoadingOverlay()
                }
            }
        }

        else -> Unit
    }
}
