/*
 * Draws one card of a media picker as a Box whose size, shape, color, border and padding come from
 * the card, or from decoder defaults when the card is missing. Its content is the card's image,
 * else its video, else its center icon. Whether the card reacts to taps depends on which action it
 * carries for its current state, and a tap hands the card back through onItemClick.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.renvobex.juleo.models.dataModels.components.MediaCardModel
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import app.location.DimensionConverter
import app.textfield.ComponentRenderer
import app.textfield.ImageComponent
import app.ui.VideoComposables

/**
 * Renders one media card of a picker; a negative index is never drawn here, and an index past
 * the list yields a card built entirely from defaults.
 */
@Composable
fun MediaCardItem(
    model: MediaPickerModel,
    onItemClick: (MediaCardModel) -> Unit,
    index: Int
) {

    // A negative index produces no content at all, so callers passing one get an
    // empty composition.
    if (index >= 0) {
        val item = model.mediaCardList?.getOrNull(index)

        // A null item or null image counts as missing, so a card beyond the list is treated as a
        // placeholder.
        val noImage = item?.image?.url.isNullOrEmpty()
        val noVideo = item?.video?.videoUrl.isNullOrEmpty()
        val showPlaceholder = noImage && noVideo

        // Height falls back to 102.0 before conversion when the item or its height is null, and
        // the same border model drives both the clip shape and the stroke.
        Box(
            modifier = Modifier

                // WIDTH & HEIGHT
                .height(DimensionConverter.toDp(item?.height ?: 102.0))
                .fillMaxWidth()

                // SHAPE
                .applyShape(item?.border ?: BorderDecoder.default)

                // BACKGROUND
                .applyColor(item?.bgColor ?: ColorDecoder.default)

                // BORDER
                .applyBorder(item?.border ?: BorderDecoder.default)

                // Padding
                .applyPadding(item?.padding ?: PaddingModel())

                // CLICKABLE
                .then(
                    if (showPlaceholder) {
                        // Placeholders are tappable only through primaryAction and filled cards
                        // only through secondaryAction; a null item fails both checks and is never
                        // clickable, which also lets item be passed on as non-null.
                        if (item?.primaryAction != null)
                            Modifier.clickable { onItemClick(item) }
                        else Modifier
                    } else {
                        if (item?.secondaryAction != null)
                            Modifier.clickable { onItemClick(item) }
                        else Modifier
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            val image = item?.image
            val video = item?.video
            val centerIcon = item?.centerIcon
            // Branch order sets priority: a card with both an image and a video shows only the
            // image, and one with no media and no centerIcon leaves the box empty.
            when {

                // IMAGE
                !image?.url.isNullOrEmpty() -> {
                    ImageComponent.renderImage(image)
                }

                // VIDEO
                !video?.videoUrl.isNullOrEmpty() -> {
                    VideoComposables.renderVideo(model = video)
                }

                // PLACEHOLDER
                centerIcon != null -> {
                    ComponentRenderer.renderIcon(centerIcon)
                }
            }
        }
    }
}
