/*
 * Renders the checkout screen from the view model's checkoutState. It shows a loading placeholder,
 * an error component, or, once loaded, a column with the header, the vertical list body, up to two
 * bottom list items and the footer, plus a loading overlay and an optional bottom sheet. Side
 * effects run in LaunchedEffect blocks keyed on view-model values. Every click goes to a
 * ClickActionHandler2 built on the same view model and context, with only the integer argument
 * differing. On each composition, the footer's checklist sets buttonEnabled and then calls
 * refreshButtonState.
 */
package app.screens

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.asFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.MotionDetectionViewModel
import app.navigation.CheckoutViewModel
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import app.ui.screens.ModalNavigationHost
import app.concurrent.LoadingIndicator
import app.ui.screens.ErrorStateComponent
import app.bottomsheet.FooterRenderer
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * The unchecked-cast suppression covers the three handler objects that are cast to suspend
 * CoroutineScope lambdas for LaunchedEffect below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun CheckoutScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: CheckoutViewModel = viewModel()
) {
    // Read on each composition and passed to every click handler; the view is used only by the
    // status bar effect in the loaded branch.
    val context = LocalContext.current
    val view = LocalView.current

    // The payment activity's result and the current context go back to the view model.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ClickActionHandler2(screenViewModel, context, 8)
    )

    // Keyed on the location value, so the sync job runs on first composition and is cancelled and
    // restarted each time that value changes.
    LaunchedEffect(motionViewModel.locationState.value) {
        ScreenResponseSyncJob(screenViewModel, motionViewModel, context).run()
    }
    // Hands the next screen's response to the shared holder as soon as it is present, before any
    // navigation to it.
    LaunchedEffect(screenViewModel.nextScreenResponse.value, block = ScreenResponseCopierW(screenViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)

    // Handle navigation events
    ModalNavigationHost(
        navController = navController,
        command = screenViewModel.navigationEventLive.value,
        onNavigated = ScreenResetAction2(screenViewModel, 0)
    )

    // The events LiveData becomes a Flow that is remembered across recompositions; a toast appears
    // only when take() on the latest event gives a non-null value.
    val toast = remember { screenViewModel.events.asFlow() }.collectAsState(null).value
    toast?.take()?.toString()?.let {
        Toast.makeText(
            LocalContext.current,
            it,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    val isLoading = screenViewModel.isLoading.value
    // Restarts on every change of isLoading, in either direction; the launcher above is passed in,
    // so the activity result returns through ClickActionHandler2.
    LaunchedEffect(isLoading, block = PaymentLauncher(screenViewModel, context, launcher, null) as suspend CoroutineScope.() -> Unit)

    //handle header click actions
    handleClickAction(
        screenViewModel.getCheckoutScreen()?.header?.leftButton?.clickAction,
        ClickActionHandler2(screenViewModel, context, 0)
    )
    // Any state other than the three listed renders nothing.
    when (val content = screenViewModel.checkoutState.value) {
        is LoadingState -> {
            // Logged on every recomposition of this branch, not just when it is entered.
            Log.d("CheckOutScreen", "Checkout Loading")
            ScreenContent(
                type = ScreenType.CHECKOUT_SCREEN
            )
        }

        is ErrorState2 -> {
            ErrorStateComponent(content.errorType, ClickActionHandler2(screenViewModel, context, 1))
        }

        is LoadedState -> {
            Log.d("CheckOutScreen", "Checkout Screen Success")
            // Taken from the view model, not from content; when it is null nothing below is drawn,
            // though the status bar effect still starts.
            val screenData = screenViewModel.getCheckoutScreen()
            // A constant null key runs the effect once each time this branch enters composition,
            // not on later recompositions.
            LaunchedEffect(null, block = StatusBarColorApplier(view, screenViewModel, null) as suspend CoroutineScope.() -> Unit)
            if (screenData != null) {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .applyShape(screenData.border)
                        .applyColor(screenData.bgColor)
                        .applyBorder(screenData.border)
                        .applyPadding(screenData.padding)
                ) {
                    screenData.header?.let { header ->
                        renderHeader(header, ClickActionHandler2(screenViewModel, context, 1))
                    }
                    // Weight 1 gives the body all the height that is left, so the bottom items and
                    // footer sit at the end of the column.
                    Box(modifier = Modifier.weight(1f)) {
                        screenData.body?.let { body ->
                            body.layout?.vList?.let { vList ->
                                RenderVList(vList, {}, onAction = ClickActionHandler2(screenViewModel, context, 1))
                            }
                        }
                    }
                    screenData.body?.bottomListItem?.let { bottomListItem ->
                        Box {
                            BottomListItemView(
                                bottomListItem,
                                SelectionState.ENABLED,
                                ClickActionHandler2(screenViewModel, context, 1)
                            )
                        }
                    }
                    screenData.body?.bottomListItem2?.let { bottomListItem2 ->
                        Box {
                            BottomListItemView(
                                bottomListItem2,
                                SelectionState.ENABLED,
                                ClickActionHandler2(screenViewModel, context, 1)
                            )
                        }
                    }
                    screenData.footer?.let { footer ->
                        // the second footer button mirrors the current button state
                        val updatedFooter = footer.copy(
                            button2 = footer.button2?.copy(buttonState = screenViewModel.buttonState.value.toInt())
                        )
                        // without a checklist the footer counts as confirmed
                        val checklistItem = updatedFooter.checklistItem
                        // This write happens during composition, so buttonEnabled follows the
                        // model's checklist flag on every recomposition; for example, an unchecked
                        // item sets it to false and refreshes the button state.
                        if (checklistItem != null) {
                            screenViewModel.buttonEnabled.value = checklistItem.isSelected
                            screenViewModel.refreshButtonState()
                        } else {
                            screenViewModel.buttonEnabled.value = true
                            screenViewModel.refreshButtonState()
                        }
                        FooterRenderer.Footer(
                            updatedFooter,
                            ClickActionHandler2(screenViewModel, context, 1),
                            { checked ->
                                // Kept in the model too, else the next composition resets the flag from it.
                                screenViewModel.checkoutScreen.value = screenData.copy(footer = footer.copy(checklistItem = checklistItem?.copy(isSelected = checked)))
                                // The flag and the button state update at once from the callback,
                                // without waiting for the next composition.
                                screenViewModel.buttonEnabled.value = checked
                                screenViewModel.refreshButtonState()
                            }
                        )
                    }
                }
                // Shown while the screen is loading or while the button is in its LOADING state.
                if (screenViewModel.isLoading.value || screenViewModel.buttonState.value == ButtonState.LOADING) {
                    LoadingIndicator.ComposeContent()
                }
                // The sheet needs both the open flag and a non-null sheet model; dismissal goes to
                // ScreenResetAction2 with argument 1.
                if (screenViewModel.paymentSheetOpen.value) {
                    screenViewModel.bottomSheet.value?.let {
                        BottomSheet(
                            it,
                            onDismiss = ScreenResetAction2(screenViewModel, 1),
                            onClick = ClickActionHandler2(
                                viewModel = screenViewModel,
                                context = context,
                                kind = 1
                            )
                        )
                    }
                }
            }
        }

        else -> {}
    }
}
