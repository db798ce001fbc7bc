/*
 * Renders the home screen from the view model's UI state and reports the device's network status.
 * HomeScreen starts three effects keyed on view model values, so each restarts when its key
 * changes. It then shows a placeholder, a scaffold or an error view depending on the state, and
 * when loaded it copies the screen response into the shared view model once, guarded by isBusy.
 * getNetworkStatus asks getConnectivityManager for the system service and maps permission, active
 * network and failures to a ConnectivityChecker status.
 */
package app.ui.screens

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.navigation.HomeViewModel
import app.navigation.MotionDetectionViewModel
import app.screens.HomeContentLambda
import app.screens.HomeRouteContentLambda
import app.screens.LoungeFlagResetJob
import app.screens.LoungeResponseSyncJob
import app.screens.ScreenContent
import app.screens.refreshScreen
import kotlinx.coroutines.CoroutineScope
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.internal.util.ConnectivityChecker

@Composable
fun HomeScreen(
    navController: NavHostController,
    sharedViewModel: MotionDetectionViewModel,
    viewModel: HomeViewModel = viewModel<HomeViewModel>()
) {
    val context = LocalContext.current
    val nestedNavController = rememberNavController()

    // Keyed on homeScreenId, so a new id yields a fresh state starting at false; the same object
    // is handed to refreshScreen and to the flag reset job below.
    val loadingState = remember(viewModel.homeScreenId) { mutableStateOf(false) }

    // LaunchedEffect cancels the running refresh and starts it again each time screenResponse
    // changes to a non-equal value.
    LaunchedEffect(viewModel.screenResponse) {
       refreshScreen(
            viewModel = viewModel,
            responseState = sharedViewModel.locationState,
            refreshing = loadingState,
            context = context
        )
    }
    LaunchedEffect(viewModel.screenResponseState, block =
        LoungeResponseSyncJob(
            viewModel,
            sharedViewModel, null
        ) as suspend CoroutineScope.() -> Unit
    )
    LaunchedEffect(viewModel.isLoading.value, block =
        LoungeFlagResetJob(
            viewModel,
            loadingState, null
        ) as suspend CoroutineScope.() -> Unit
    )
    // Any state other than the three handled here renders nothing.
    when (val currentState = viewModel.uiState.value) {
        is LoadingState -> {
            ScreenContent(
                type = ScreenType.HOME_SCREEN,
            )
        }
        is LoadedState -> {
            val homeScreen: HomeScreenModel? = viewModel.homeScreenModel.value
            // While the model is still null the loaded branch draws nothing.
            if (homeScreen != null) {
                // isBusy is set right after the copy, so the copy runs once until something sets
                // isBusy back to false; without the flag every recomposition would write a new
                // response object into locationState.
                if (!viewModel.isBusy.value) {
                    // Use the home screen's first screen id
                    val correctScreenId = homeScreen.firstScreenId
                    // Pass the response with that screen id to the shared view model (kept as this
                    // one's response too, which the sync effect above copies there once more)
                    viewModel.screenResponseState?.let { originalResponse ->
                        sharedViewModel.locationState.value =
                            originalResponse.copy(
                                currentScreenId = correctScreenId,
                            ).also { viewModel.screenResponseState = it }
                    }
                    viewModel.isBusy.value = true
                }
                // The bottom bar and the content slot share nestedNavController, while the content
                // also gets the outer navController and the Scaffold padding as it.
                Scaffold(
                    bottomBar = { HomeContentLambda(homeScreen, nestedNavController, sharedViewModel).Content() },
                    content = { HomeRouteContentLambda(navController, nestedNavController, sharedViewModel, homeScreen)(it) }
                )
            }
        }
        is ErrorState2 -> {
            // Retry forwards only the first element of the callback's value to handleClickAction.
            ErrorStateComponent(
                errorType = currentState.errorType,
                onRetry = { viewModel.handleClickAction(context, it.first) },
            )
        }
        else -> {}
    }
}

fun getConnectivityManager(
    context: Context,
    logger: ILogger,
): ConnectivityManager? {
    // Casting to the nullable type lets a missing service come back as null, which
    // getNetworkStatus maps to UNKNOWN.
    val service = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (service == null) logger.log(SentryLevel.INFO, "ConnectivityManager is null and cannot check network status")
    return service
}

fun getNetworkStatus(
    context: Context,
    logger: ILogger,
): ConnectivityChecker.Status {
    val connectivityManager = getConnectivityManager(context, logger)
    if (connectivityManager == null) return ConnectivityChecker.Status.UNKNOWN
    // Checked after the manager lookup, so a missing manager reports UNKNOWN even without the
    // permission.
    if (!context.hasPermission(ACCESS_NETWORK_STATE)) {
        logger.log(SentryLevel.INFO, "No permission (ACCESS_NETWORK_STATE) to check network status.")
        return ConnectivityChecker.Status.NO_PERMISSION
    }
    return try {
        // A null active network gives NOT_CONNECTED, as does one that exists but is not connected;
        // any throwable here becomes UNKNOWN.
        val networkInfo = connectivityManager.activeNetworkInfo
        when {
            networkInfo == null -> {
                logger.log(SentryLevel.INFO, "NetworkInfo is null, there's no active network.")
                ConnectivityChecker.Status.NOT_CONNECTED
            }
            networkInfo.isConnected -> ConnectivityChecker.Status.CONNECTED
            else -> ConnectivityChecker.Status.NOT_CONNECTED
        }
    } catch (e: Throwable) {
        logger.log(SentryLevel.ERROR, "Could not retrieve Connection Status", e)
        ConnectivityChecker.Status.UNKNOWN
    }
}
