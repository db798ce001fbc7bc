/*
 * Shows the compass while a splash load runs, then passes on what the view models produce. A
 * LaunchedEffect keyed on the navigation event runs SplashScreenInitJob with the view, both view
 * models and the overlay flag. When that flag turns true, a gradient overlay fades in over 500 ms.
 * Navigation commands go to ModalNavigationHost, toast messages become short Toasts, and an
 * ErrorState2 swaps the whole screen for an error component. The file also holds a Context
 * extension that checks one permission for the running process.
 */
package app.ui.screens

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.MotionDetectionViewModel
import app.navigation.SplashViewModel
import app.navigation.SplashLoadCoroutine
import app.navigation2.NavigationCommand
import app.screens.SplashScreenInitJob
import app.textfield.LoadingState
import app.upload.ToastMessage
import app.textfield.ErrorState2
import app.ui.theme.GradientEnd
import app.ui.theme.ScreenBackground
import com.renvobex.juleo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The view models default to the ones scoped to the current ViewModelStoreOwner, so the init job,
 * the retry path and the UI all share one SplashViewModel.
 */
@Composable
fun showCompass(
    navController: NavHostController,
    motionDetectionViewModel: MotionDetectionViewModel = viewModel(),
    splashViewModel: SplashViewModel = viewModel()
) {
    val view = LocalView.current
    val context = LocalContext.current
    // False until the init job sets it, so the overlay starts fully transparent.
    val overlayVisible = remember { mutableStateOf(false) }
    // Keyed on the navigation command, so the cached response is handed on once the load has set
    // it, not on every recomposition.
    LaunchedEffect(splashViewModel.navigationEvent.value, block = SplashScreenInitJob(view, splashViewModel, motionDetectionViewModel, overlayVisible, null) as suspend CoroutineScope.() -> Unit)
    // Clearing the event after navigation changes the effect key back to null, so the same command
    // is not handed to the host again on the next recomposition.
    ModalNavigationHost(
        navController,
        splashViewModel.navigationEvent.value as NavigationCommand?,
        popUpToCurrent = true,
        onNavigated = { splashViewModel.navigationEvent.value = null }
    )

    // The flow is remembered so collectAsState keeps one subscription across recompositions;
    // collection starts from null, which shows no toast.
    val toastMessage = remember { splashViewModel.mutableResult.asFlow() }.collectAsState(null).value as ToastMessage?
    val message = toastMessage?.take()
    // Only a non-null result of take() shows a toast; a null message or a take() that returns null
    // shows nothing.
    if (message != null) {
        Toast.makeText(LocalContext.current, message.toString(), Toast.LENGTH_SHORT).show()
    }

    // Animates between 0 (hidden) and 1 (shown) over 500 ms whenever the flag flips, for example
    // from false to true after the init job runs.
    val overlayAlpha by animateFloatAsState(
        targetValue = if (overlayVisible.value) 1f else 0f,
        animationSpec = tween(500),
        label = ""
    )

    // Reading the state value here makes this composable recompose whenever the view model
    // replaces uiState.
    val uiState = splashViewModel.uiState.value

        // An ErrorState2 replaces the whole compass; retry goes back to loading and runs the splash
        // load again.
        when (uiState) {
            is ErrorState2 -> ErrorStateComponent(uiState.errorType, onRetry = { splashViewModel.uiState.value = LoadingState; splashViewModel.viewModelScope.launch(block = SplashLoadCoroutine(splashViewModel)) })
            else -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ScreenBackground)
            ) {
                // Drawn under the compass; an infinite end offset makes the gradient run from
                // white at the top to GradientEnd at the bottom of the box.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(overlayAlpha)
                        .background(
                            Brush.linearGradient(
                                listOf(Color.White, GradientEnd),
                                start = Offset(0f, 0f),
                                end = Offset(0f, Float.POSITIVE_INFINITY)
                            )
                        )
                )
                // Centred in the screen at a fixed 142 dp height.
                Image(
                    painter = painterResource(id = R.drawable.compass),
                    contentDescription = "Compass",
                    modifier = Modifier.align(Alignment.Center).height(142.dp)
                )
            }
        }
    }


/**
 * Returns true only when checkPermission reports PERMISSION_GRANTED for this process's own pid and
 * uid; every other result yields false.
 */
fun Context.hasPermission(permission: String): Boolean {
    val context = requireNotNull(this) { "The application context is required." }
    // Check if the self application has the requested permission.
    return context.checkPermission(permission,
        Process.myPid(),
        Process.myUid()

    ) == PackageManager.
    PERMISSION_GRANTED
}
