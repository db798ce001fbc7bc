package app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel

@Composable
fun ChatBubble(
    model: ChatBubbleModel,
    onClick: (Any?) -> Unit
) {
    // Density is passed down so the content can convert between pixels and dp against these
    // constraints.
    val density = LocalDensity.current
    BoxWithConstraints(modifier = Modifier) {
        BubbleContent(
            model,
            density,
            onClick
        )
    }
}

/**
 * The entries of an enum as a read-only list in declaration order (what the compiler builds for an
 * enum's `entries`).
 */
fun enumEntries(entries: Array<Enum<*>>): List<Enum<*>> = entries.asList()
