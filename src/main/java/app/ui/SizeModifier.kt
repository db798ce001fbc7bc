/*
 * Lays out a horizontal list of images and offers a conditional scale modifier. ImageList copies
 * one shared image model once per URL, changing only the URL, and renders each copy in its own Box
 * inside a spaced, vertically centred row. scaledBy adds a graphics layer only when a scale factor
 * differs from 1.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.textfield.ImageComponent
import com.renvobex.juleo.models.dataModels.components.ImageListModel

@Composable
fun ImageList(imageListModel: ImageListModel) {
    val imageModel = imageListModel.imageModel
    val imageUrls = imageListModel.imageUrls

    Row(
        modifier = Modifier
            .background(
                color = imageListModel.bgColor.color,
                shape = RectangleShape
            ),
        horizontalArrangement = Arrangement.spacedBy(imageListModel.horizontalSpacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null URL list or null image model renders no images, leaving only the row background.
        // With three URLs the boxes get z indices 0, -1 and -2.
        imageUrls?.forEachIndexed { idx, imageUrl ->
            val image = imageModel?.copy(url = imageUrl)
            image?.apply {

                // Earlier images are drawn above later ones
                Box(modifier = Modifier.zIndex(-idx.toFloat())) {
                    ImageComponent.renderImage(this@apply)
                }
            }
        }
    }
}

fun scaledBy(scaleX: Float, scaleY: Float): Modifier {
    if (scaleX != 1f || scaleY != 1f) {
        return Modifier.graphicsLayer(scaleX = scaleX, scaleY = scaleY)
    } else {
        return Modifier
    }
}
