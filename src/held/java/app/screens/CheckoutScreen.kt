package app.screens

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel4
import app.ui.BottomSheet
import app.ui.rememberActivityResultLauncher
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.ClickActionScreen
import app.ui.screens.ModalNavigationHost
import app.loading.LoadingIndicator
import app.error.ErrorStateComponent
import app.footer.FooterView
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.vlist.renderVListLayout
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun CheckoutScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: ScreenViewModel4 = viewModel()
) {
    val context = LocalContext.current
    val view = LocalView.current

    // The payment result and the current context go back to the view model; the first callback
    // does nothing.
    val launcher = rememberActivityResultLauncher(
        {},
        { result -> screenViewModel.onPaymentResult(result, context) }
    )

    // Keyed on the screen response, so the update reruns only when a different response arrives; a
    // null response does nothing and waits for the next one.
    LaunchedEffect(screenViewModel.getScreenResponse()) {
        if (screenViewModel.getScreenResponse() != null) {
            screenViewModel.updateScreenResponse(
                context = context,
                screenResponse = screenViewModel.getScreenResponse()!!
            )
            motionViewModel.warmUp()
        }
    }
    // Warms up motion detection as soon as the next screen's response is present, before any
    // navigation to it.
    LaunchedEffect(screenViewModel.nextScreenResponse.value) {
        if (screenViewModel.nextScreenResponse.value != null) {
            motionViewModel.warmUp()
        }
    }

    // Handle navigation events
    ModalNavigationHost(
        navController = navController,
        command= screenViewModel.navigationEventLive.value,
        callback = { screenViewModel.onNavigationEventHandled() }
    )

    // getContentIfNotHandled lets each event show its toast only once, even though this block runs
    // again on every recomposition.
    val toast = screenViewModel.events.collectAsState().value
    (toast?.getContentIfNotHandled() as String?)?.let {
        Toast.makeText(
            LocalContext.current,
            it,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    val isLoading = screenViewModel.isLoading.value
    // Payment starts when isLoading turns true and again on each later false-to-true change;
    // staying true does not restart it.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            screenViewModel.startPayment(context, launcher)
        }
    }

    //handle header click actions
    ClickActionScreen.handleClickAction(
        screenViewModel.getCheckoutScreen()?.header?.leftButton?.clickAction,
        ClickActionHandler2(screenViewModel, context)
    )
    when (val content = screenViewModel.paymentData.value) {
        is LoadingState -> {
            Log.d("CheckOutScreen", "Checkout Loading")
            CheckoutLoadingScreen(
                type = ScreenType.CHECKOUT_SCREEN
            )
        }

        is ErrorState2 -> {
            ErrorStateComponent(content.errorType, clickHandler = ClickActionHandler2(screenViewModel, context))
        }

        is LoadedState -> {
            Log.d("CheckOutScreen", "Checkout Screen Success")
            val screenData = screenViewModel.getCheckoutScreen()
            // The null key runs this once for each time the Loaded branch enters composition, not
            // on each recomposition.
            LaunchedEffect(null) {
                applyStatusBarColorFromScreen(
                    view = view,
                    screenViewModel = screenViewModel
                )
            }
            if (screenData != null) {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .applyShape(screenData.border)
                        .applyColor(screenData.bgColor)
                        .applyBorder(screenData.border)
                        .applyPadding(screenData.padding)
                ) {
                    screenData.header?.let { header ->
                        renderHeader(header, ClickActionHandler2(screenViewModel, context))
                    }
                    // Weight 1 lets the body take the height left over, which keeps the bottom
                    // items and the footer pinned below it.
                    Box(modifier = Modifier.weight(1f)) {
                        screenData.body?.let { body ->
                            body.layout?.let { layout ->
                                renderVListLayout(layout, ClickActionHandler2(screenViewModel, context))
                            }
                        }
                    }
                    screenData.body?.bottomListItem?.let { bottomListItem ->
                        Box {
                            BottomListItemView(
                                bottomListItem,
                                SelectionState.ENABLED,
                                ClickActionHandler2(screenViewModel, context)
                            )
                        }
                    }
                    screenData.body?.bottomListItem2?.let { bottomListItem2 ->
                        Box {
                            BottomListItemView(
                                bottomListItem2,
                                SelectionState.ENABLED,
                                ClickActionHandler2(screenViewModel, context)
                            )
                        }
                    }
                    screenData.footer?.let { footer ->
                        // the second footer button mirrors the current button state
                        val updatedFooter = footer.copy(
                            button2 = footer.button2?.copy(state = screenViewModel.buttonState.value.toInt())
                        )
                        // without a checklist the footer counts as confirmed
                        if (updatedFooter.checklistItem != null) {
                            // This runs during composition, so every recomposition resets the
                            // checklist flag from the model's isSelected and then recomputes the
                            // button state.
                            screenViewModel.isChecklistChecked.value = updatedFooter.checklistItem.isSelected
                            screenViewModel.updateButtonState()
                        } else {
                            screenViewModel.isChecklistChecked.value = true
                            screenViewModel.updateButtonState()
                        }
                        FooterView(
                            updatedFooter,
                            ClickActionHandler2(screenViewModel, context),
                            { screenViewModel.onChecklistClicked(updatedFooter) }
                        )
                    }
                }
                // The overlay is drawn after the Column, so it sits above the content while an
                // action runs or the button shows LOADING.
                if (screenViewModel.actionInProgress.value || screenViewModel.buttonState.value == ButtonState.LOADING) {
                    LoadingIndicator()
                }
                // The sheet shows only when the open flag is set and a sheet model exists; its
                // callback clears the open state through closeBottomSheet.
                if (screenViewModel.paymentSheetOpen.value) {
                    screenViewModel.bottomSheet.value?.BottomSheet(
                        content = {},
                        callback = { screenViewModel.closeBottomSheet() },
                        clickHandler = ClickActionHandler2(
                            viewModel = screenViewModel,
                            context = context
                        )
                    )
                }
            }
        }

        else -> {}
    }
}
