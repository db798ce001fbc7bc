package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberAppState(): BottomSheetDismissLambda {
    // rememberSaveable restores this object across recreation through its Saver instead of
    // building a fresh one.
    val state = rememberSaveable(saver = BottomSheetDismissLambda.Saver) { BottomSheetDismissLambda() }
    // Reassigned on every recomposition so the state always points at the registry of the current
    // composition.
    state.parentRegistry = LocalSaveableStateRegistry.current
    return state
}

/**
 * Wraps key in quotes and percent-encodes newline, carriage return and quote, so a"b becomes
 * "a%22b" and the value cannot close the quotes early or break the line.
 */
fun StringBuilder.appendEscapedQuoted(key: String) {
    append('"')
    key.forEach { char ->
        when (char) {
            '\n' -> append("%0A")
            '\r' -> append("%0D")
            '"' -> append("%22")
            else -> append(char)
        }
    }
    append('"')
}
