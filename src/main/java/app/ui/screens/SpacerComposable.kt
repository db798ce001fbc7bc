package app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * An empty box that only takes the room its modifier gives it (a width, a height or a weight).
 */
@Composable
fun SpacerComposable(modifier: Modifier = Modifier) {
    Spacer(modifier)
}
