package app.textfield

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.ScaleMode
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

/**
 * Draws a server image: loaded from its url (Coil), sized to width/height (design dp, each optional),
 * clipped to cornerRadius, flipped when flipImage is set, faded by transparency, over the
 * placeholder color until it is loaded, with the overlay text on top.
 */
object ImageComponent {
    private var loader: ImageLoader? = null

    private fun loader(context: Context): ImageLoader =
        loader ?: ImageLoader.Builder(context.applicationContext).build().also { loader = it }

    @Composable
    fun renderImage(model: ImageModel) {
        val context = LocalContext.current
        val drawable by produceState<Drawable?>(null, model.url) {
            val url = model.url
            value = if (url.isNullOrEmpty()) null else
                (loader(context).execute(ImageRequest.Builder(context).data(url).build()) as? SuccessResult)?.drawable
        }
        var modifier = Modifier
            .applyPadding(model.padding)
            .applyShape(model.border)
            .applyColor(model.bgColor)
            .applyBorder(model.border)
        model.width?.let { modifier = modifier.width(scaledWidth(it)) }
        model.height?.let { modifier = modifier.height(scaledHeight(it)) }
        model.cornerRadius?.let { modifier = modifier.clip(RoundedCornerShape(it.dp)) }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            val loaded = drawable
            if (loaded == null) {
                Box(Modifier.matchParentSize().applyColor(model.placeHolderColor))
            } else {
                Image(
                    bitmap = loaded.toBitmap().asImageBitmap(),
                    contentDescription = model.accessibilityText,
                    modifier = (if (model.overlayTextData == null && (model.width == null || model.height == null)) Modifier else Modifier.matchParentSize()).graphicsLayer {
                        if (model.flipImage) scaleX = -1f
                        alpha = model.transparency ?: 1f
                    },
                    contentScale = when (model.scaleMode) {
                        ScaleMode.CENTER_CROP -> ContentScale.Crop
                        ScaleMode.FIT_XY -> ContentScale.FillBounds
                        ScaleMode.FILL -> ContentScale.FillWidth
                        else -> ContentScale.Fit
                    },
                )
            }
            model.overlayTextData?.let { ComponentRenderer.renderText(it) }
        }
    }
}
