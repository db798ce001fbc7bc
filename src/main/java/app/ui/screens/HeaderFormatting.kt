package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder

@Composable
fun rememberAppState(): SaveableStateHolder {
    // rememberSaveable restores this object across recreation through its Saver instead of
    // building a fresh one, and the holder always points at the registry of the current
    // composition.
    return rememberSaveableStateHolder()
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
