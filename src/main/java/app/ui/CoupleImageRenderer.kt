/*
 * Renders a pair of tilted side images with an optional third image laid over their centre, all on
 * the model's background colour. The side images sit in a centred, vertically padded row. They are
 * turned by opposite signs of the same rotation and given rounded shadows of matching shape. The
 * centre image is emitted after the row inside the outer Box, so it is drawn on top of both.
 * applyScale is a separate modifier helper that does not touch the layout.
 */
package app.ui

import androidx.compose.ui.draw.shadow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.location.DimensionConverter
import app.textfield.ImageComponent
import app.ui.screens.SpacerComposable
import com.renvobex.juleo.models.dataModels.components.CoupleImageModel
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.getCornerRadiusInDp

object CoupleImageRenderer {

    @Composable
    fun renderCoupleImage(coupleImage: CoupleImageModel) {
        Box(
            modifier = Modifier.applyColor(
                coupleImage.bgColor,
            )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = DimensionConverter.toDp(22)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without a left image, or without its border, the radius falls back to 0, so both
                // side shadows become square-cornered.
                val leftImage = coupleImage.leftImage
                // Both side images share the left image's corner radius
                val leftImageRadius =
                    if (leftImage?.border != null) getCornerRadiusInDp(leftImage.border.cornerRadius) else 0f
                // The left box turns by -rotation and the right by +rotation, so a rotation of 5
                // gives -5 and +5 degrees, a mirrored tilt. The shadow is applied after the
                // rotation, so it turns with the image.
                Box(
                    modifier = Modifier.rotate(
                        -coupleImage.rotation
                    ).shadow(
                        elevation = 8f.dp,
                        shape = RoundedCornerShape(leftImageRadius.dp),
                    ),
                ) {
                    leftImage?.let { ImageComponent.renderImage(leftImage) }
                }
                // This is a fixed 24-unit gap between the two side images. The centre image is not
                // part of this row, so it does not change the spacing.
                SpacerComposable(Modifier.width(DimensionConverter.toDp(24)))
                Box(
                    modifier = Modifier.rotate(
                        coupleImage.rotation
                    ).shadow(
                        elevation = 8f.dp,
                        shape = RoundedCornerShape(leftImageRadius.dp),
                    ),
                ) {
                    coupleImage.rightImage?.let { ImageComponent.renderImage(it) }
                }
            }

            val middleImage = coupleImage.centerImage
            middleImage?.let {
                // align(Center) places the overlay in the middle of the outer Box, over the gap
                // between the side images. The shadow uses the centre image's own corner radius,
                // not the left image's.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .shadow(
                            elevation = 8f.dp,
                            shape = RoundedCornerShape(getCornerRadiusInDp(middleImage.border.cornerRadius).dp),
                        ),
                ) {
                    ImageComponent.renderImage(middleImage)
                }
            }
        }

    }

    fun Modifier.applyScale(rotation: Float): Modifier {
        // A value of exactly 1f returns the modifier untouched. Any other value becomes the
        // layer's alpha with clipping on, so 0.5f draws at half opacity.
        return if (rotation != 1f) graphicsLayer(alpha = rotation, clip = true) else this
    }
}
