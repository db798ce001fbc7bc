package app.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The Compose runtime calls the app makes through one name: snapshot state holders and effects,
 * each handing over to the public Compose API.
 */
object ComposeRuntime {
    @JvmStatic
    fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

    @JvmStatic
    fun <T> stateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

    @JvmStatic
    fun mutableIntStateOf(value: Int): MutableIntState = androidx.compose.runtime.mutableIntStateOf(value)

    @JvmStatic
    fun intStateOf(value: Int): MutableIntState = androidx.compose.runtime.mutableIntStateOf(value)

    // Runs block in the composition's scope, restarting it whenever key changes.
    @Composable
    fun effect(key: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(key, block)

    @Composable
    fun launchedEffect(key: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(key, block)

    // Runs effect after every successful recomposition.
    @Composable
    fun SideEffect(effect: () -> Unit) = androidx.compose.runtime.SideEffect(effect)

    @Composable
    fun sideEffect(effect: () -> Unit) = androidx.compose.runtime.SideEffect(effect)

    @Composable
    fun disposableEffect(key: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
        DisposableEffect(key, effect)
}
