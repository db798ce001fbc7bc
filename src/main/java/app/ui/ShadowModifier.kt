/*
 * Provides a modifier that gives content a shadow and an optional clip through a graphics layer.
 * It also provides a composable that lays out media cards in a two-column staggered grid and
 * reports clicks on them.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renvobex.juleo.models.dataModels.components.MediaCardModel
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import app.dimens.scaledWidth

/**
 * strokeDp becomes shadow elevation rather than a drawn outline. With no elevation and clip false,
 * the receiver is returned unchanged. With zero elevation but clip true, only clipping to the
 * shape applies.
 */
fun Modifier.border(strokeDp: Dp, shape: Shape, clip: Boolean = strokeDp > 0.dp): Modifier =
    if (strokeDp > 0.dp || clip) {
        inspectable(NoInspectorInfo) {
            graphicsLayer {
                shadowElevation = strokeDp.toPx()
                this.shape = shape
                this.clip = clip
                ambientShadowColor = DefaultShadowColor
                spotShadowColor = DefaultShadowColor
            }
        }
    } else {
        this
    }


@Composable
fun MediaCardRow(
    model: MediaPickerModel,
    onClick: (MediaCardModel) -> Unit
) {
    LaunchedEffect(model.id) {
    }

    // A null or empty card list gives size 0, and nothing is drawn.
    val size = model.mediaCardList?.size ?: 0
    if (size > 0)
        Box(
            contentAlignment = Alignment.Center
        ) {
            val spacing = 8f
            // Width falls back to 328 before scaling when the model gives none; padding and
            // horizontal gaps use 8 dp directly, while the vertical gap goes through scaledWidth.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier.width(scaledWidth(model.width ?: 328.0)),
                contentPadding = PaddingValues(spacing.dp, spacing.dp, spacing.dp, spacing.dp),
                verticalItemSpacing = scaledWidth(spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing.dp)
            ) {
                items(size) { index ->
                    val item = model.mediaCardList?.getOrNull(index)
                    Box(
                        modifier = Modifier.clickable { item?.let(onClick) }
                    )
                }
            }
        }

}
