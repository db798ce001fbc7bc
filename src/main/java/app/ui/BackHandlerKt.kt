package app.ui

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView

/**
 * Registers a back callback tied to the composition; when `enabled` is false, back events pass
 * through to other callbacks on the dispatcher.
 */
@Composable
fun BackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit
) {
    // Safely update the current `onBack` lambda when a new one is provided
    val currentOnBack by rememberUpdatedState(onBack)

    // Get back dispatcher owner
    val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        ?: LocalView.current.findOnBackPressedDispatcherOwner()
        ?: LocalContext.current.findOnBackPressedDispatcherOwner()
        ?: error("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
    // Throws when no dispatcher owner is found via the composition local, the view tree or the
    // context chain, so this must run inside such an owner.
    val backDispatcher = backDispatcherOwner.onBackPressedDispatcher

    // Remember in Composition a back callback that calls the `onBack` lambda
    val backCallback = remember {
        // The initial `enabled` only matters until the first SideEffect runs; later values are
        // pushed through `isEnabled`.
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                // Reads the latest lambda, so a recomposition with a new `onBack` needs no
                // re-registration.
                currentOnBack()
            }
        }
    }

    // On every successful composition, update the callback with the `enabled` value
    // to tell `backCallback` whether back events should be intercepted or not
    SideEffect {
        backCallback.isEnabled = enabled
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registers when the lifecycle owner or dispatcher changes; adding with a lifecycle owner
    // also makes the dispatcher drop the callback while that lifecycle is stopped.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        // Add callback to the backDispatcher
        backDispatcher.addCallback(lifecycleOwner, backCallback)

        // When the effect leaves the Composition, remove the callback
        onDispose {
            // Runs before any re-add, so the callback is never registered twice.
            backCallback.remove()
        }
    }
}

/**
 * Walks up parent views until one has an owner set in its view tree; stops with null at a non-View
 * parent.
 */
private tailrec fun View.findOnBackPressedDispatcherOwner(): OnBackPressedDispatcherOwner? =
    findViewTreeOnBackPressedDispatcherOwner() ?: (parent as? View)?.findOnBackPressedDispatcherOwner()

/**
 * Unwraps ContextWrapper layers until one is itself an owner; a plain Context ends the search with
 * null.
 */
tailrec fun Context.findOnBackPressedDispatcherOwner(): OnBackPressedDispatcherOwner? =
    when (this) {
        is ContextWrapper -> if (this is OnBackPressedDispatcherOwner) this else baseContext.findOnBackPressedDispatcherOwner()
        else -> null
    }
