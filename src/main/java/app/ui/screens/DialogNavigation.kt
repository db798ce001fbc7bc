@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.LocalOwnersProvider
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shows each started dialog entry in its own Dialog window and reports the end of each entry's
 * transition to the navigator.
 */
@Composable
public fun DialogHost(dialogHostState: DialogNavigator) {
    // One saveable holder is shared by all dialog entries. LocalOwnersProvider keys each entry's
    // saved state inside it.
    val appState = rememberSaveableStateHolder()
    val backStackEntries by dialogHostState.backStack.collectAsState()
    val dialogScope = LocalInspectionMode.current

    // Keep track of currently visible dialogs to manage their lifecycle
    val visibleDialogs = remember(backStackEntries) {
        // Rebuilt whenever the back stack changes. Between changes, DialogBackStackEntries adds
        // and removes entries as their lifecycles move.
        mutableStateListOf<NavBackStackEntry>().apply {
            // In inspection mode every entry is shown, otherwise only started ones
            addAll(backStackEntries.filter { dialogScope || it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) })
        }
    }
    DialogBackStackEntries(visibleDialogs, backStackEntries)

    val currentBackStack by dialogHostState.transitionInProgress.collectAsState()
    // This list is not keyed, so it outlives back stack changes. It holds the entries whose dialog
    // content is currently composed.
    val pendingEntriesToDismiss = remember { mutableStateListOf<NavBackStackEntry>() }

    // Show each visible entry as a dialog
    visibleDialogs.forEach { dialogEntry ->
        val dialogDestination = dialogEntry.destination as DialogNavigator.Destination

        // A back press or an outside touch dismisses the entry through the navigator.
        Dialog(
            onDismissRequest = { dialogHostState.dismiss(dialogEntry) },
            properties = dialogDestination.dialogProperties
        ) {
            // The entry's transition completes only when its dialog content leaves composition,
            // not when it leaves the back stack.
            DisposableEffect(dialogEntry) {
                pendingEntriesToDismiss.add(dialogEntry)
                onDispose {
                    dialogHostState.onTransitionComplete(dialogEntry)
                    pendingEntriesToDismiss.remove(dialogEntry)
                }
            }

            // Gives the dialog content the entry's own lifecycle, view model store and saved
            // state.
            dialogEntry.LocalOwnersProvider(appState) {
                (dialogDestination.content as @Composable (NavBackStackEntry) -> Unit)(dialogEntry)
            }
        }
    }

    // Complete transitions of entries that are no longer on the back stack nor shown
    LaunchedEffect(currentBackStack, pendingEntriesToDismiss) {
        // These entries are in transition but are neither on the back stack nor shown. No
        // DisposableEffect will ever dispose for them, so their transition is completed here.
        currentBackStack.forEach { entry ->
            if (!dialogHostState.backStack.value.contains(entry) &&
                !pendingEntriesToDismiss.contains(entry)
            ) {
                dialogHostState.onTransitionComplete(entry)
            }
        }
    }
}

/**
 * Keeps the list of visible dialog entries in sync with the lifecycle of each back stack entry.
 *
 * @param backStackEntriesToDialog List of entries currently shown as dialogs
 * @param collection Back stack entries whose lifecycles are observed
 */
@Composable
fun DialogBackStackEntries(
    backStackEntriesToDialog: MutableList<NavBackStackEntry>,
    collection: Collection<NavBackStackEntry>
) {
    val dialogScope = LocalInspectionMode.current
    // One observer per entry, re-registered when the entry's lifecycle object changes.
    collection.forEach { backStackEntry ->
        DisposableEffect(backStackEntry.lifecycle) {
            // Add the entry once started (or always in inspection mode), remove it once stopped
            val observer = LifecycleEventObserver { _, event ->
                if (dialogScope && !backStackEntriesToDialog.contains(backStackEntry)) {
                    // In inspection mode, any event adds the entry. The contains checks keep each
                    // entry in the list at most once.
                    backStackEntriesToDialog.add(backStackEntry)
                }
                if (event == Lifecycle.Event.ON_START && !backStackEntriesToDialog.contains(backStackEntry)) {
                    backStackEntriesToDialog.add(backStackEntry)
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    backStackEntriesToDialog.remove(backStackEntry)
                }
            }

            // LifecycleRegistry replays events up to the current state on registration, so an
            // entry that has already started gets ON_START at once.
            backStackEntry.lifecycle.addObserver(observer)

            onDispose {
                backStackEntry.lifecycle.removeObserver(observer)
            }
        }
    }
}

/**
 * Returns the result of the task, suspending until it completes if it is still running.
 */
suspend fun <T> awaitTask(task: Task<T>): T {
    // A completed task returns or throws right away without registering a listener.
    if (task.isComplete) {
        val exception = task.exception
        // A failure is checked before cancellation, so a task with an exception always rethrows
        // that exception.
        if (exception != null) throw exception
        if (task.isCanceled) {
            // This is kotlinx's CancellationException, so the calling coroutine treats it as
            // cancellation, not as a failure.
            throw CancellationException("Task $task was cancelled normally.")
        }
        return task.result
    } else {
        // Cancelling the coroutine does not cancel the Task. If the listener fires later, its
        // resume on the cancelled continuation is ignored.
        return suspendCancellableCoroutine { cancellableContinuation ->
            // Runs the listener directly on the thread that completes the task
            task.addOnCompleteListener(Executor { it.run() }) { completed ->
                val exception = completed.exception
                if (exception == null) {
                    if (completed.isCanceled) {
                        // A cancelled task cancels the waiting coroutine instead of resuming it
                        // with a value.
                        cancellableContinuation.cancel()
                    } else {
                        cancellableContinuation.resume(completed.result)
                    }
                } else {
                    cancellableContinuation.resumeWithException(exception)
                }
            }
        }
    }
}
