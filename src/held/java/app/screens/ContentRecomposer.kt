package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ContentRecomposer(
    private val modifier: Modifier,
    private val interactionSource: Long,
    private val canPop: U0.e_2,
    private val weight: Long,
    private val style: Long,
    private val density: Float,
    private val textDirection: Int,
    private val metrics: Int,
    private val padding: (Int) -> Unit,
    private val paddingStart: (Int) -> Unit,
) {
    @Composable
    fun invoke() {
        // Each field is passed on under a differently named parameter; the pairing is positional
        // by name below, so reordering the constructor does not change it, but renaming does.
        CropperCanvas(
            modifier = modifier,
            style = interactionSource,
            verticalArrangement = canPop,
            borderWidth = weight,
            color = style,
            weight = density,
            index = textDirection,
            count = metrics,
            one = padding,
            two = paddingStart
        )
    }
}
