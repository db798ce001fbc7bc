package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.location.DimensionConverter
import app.palette.DefaultSizes
import app.textfield.ComponentRenderer
import app.textfield.ImageComponent
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.properties.getAlignment
import com.renvobex.juleo.models.dataModels.properties.tweenAlpha
import com.renvobex.juleo.models.dataModels.properties.tweenRotation
import com.renvobex.juleo.models.dataModels.properties.tweenScale
import com.renvobex.juleo.models.dataModels.properties.tweenTranslationXdP
import com.renvobex.juleo.models.dataModels.properties.tweenTranslationYdP

/**
 * The body of [ChatBubble] (variant 1 of app.screens.BubbleContentLambda as plain Compose): a
 * circle of the model's radius centred horizontally at centerY with a 15 x 17 dp tail under it,
 * filled with the model's color and shadowed unless dontShowShadow; the title, subtitle and vList
 * inside it; and the genie lamp image 18 dp below. Bubble, text and lamp each follow their own
 * animation from the model. The width must be bounded, or the centre x is infinite.
 */
@Composable
fun BoxWithConstraintsScope.BubbleContent(
    model: ChatBubbleModel,
    density: Density,
    onClick: (Any?) -> Unit
) {
    val maxWidth = if (constraints.hasBoundedWidth) maxWidth else Dp.Infinity
    val spacing = DefaultSizes.defaultSpacing.dp
    val radius = DimensionConverter.toDp(model.radius)
    val centerY = DimensionConverter.toDp(model.centerY)
    val bubbleRotation by tweenRotation(model.bubbleAnimation)
    val bubbleOffsetX by tweenTranslationXdP(model.bubbleAnimation)
    val bubbleOffsetY by tweenTranslationYdP(model.bubbleAnimation)
    val lampOffsetX by tweenTranslationXdP(model.genieLampAnimation)
    val lampOffsetY by tweenTranslationYdP(model.genieLampAnimation)
    val lampScale by tweenScale(model.genieLampAnimation)
    val textAlpha by tweenAlpha(model.textAnimation)
    val textOffsetX by tweenTranslationXdP(model.textAnimation)
    val textOffsetY by tweenTranslationYdP(model.textAnimation)
    // This height stops at the bottom of the circle. The tail hangs below it and is not counted.
    val totalHeight = radius + centerY
    // Bubble outline: an almost full circle with a tail hanging below it. The tail is a fixed
    // 15 dp tall and 17 dp wide and does not follow the responsive sizing.
    val bubblePath = with(density) {
        val cx = (maxWidth / 2f).toPx()
        val cy = centerY.toPx()
        val r = radius.toPx()
        val tailHeight = 15f.dp.toPx()
        val halfTailWidth = 17f.dp.toPx() / 2f
        val bottom = cy + r
        Path().apply {
            // Angles start at three o'clock and grow clockwise: -269° sweeping 358° leaves a 2° gap
            // at the very bottom where the tail joins the circle.
            addArc(Rect(cx - r, cy - r, cx + r, cy + r), -269f, 358f)
            // moveTo starts a second contour, so close() closes only the tail.
            moveTo(cx + halfTailWidth, bottom)
            cubicTo(cx + halfTailWidth, bottom, cx, bottom + tailHeight / 2f, cx, bottom + tailHeight)
            cubicTo(cx - halfTailWidth, bottom + tailHeight / 2f, cx - halfTailWidth, bottom, cx - halfTailWidth, bottom)
            close()
        }
    }
    // The pivot is centred horizontally and sits vertically at the circle centre, so rotation
    // turns the bubble about its own middle.
    val pivot = TransformOrigin(0.5f, centerY / totalHeight)
    val boxHeight = totalHeight + bubbleOffsetY
    // The shadow uses the bubble path as its shape, so it follows both the circle and the tail.
    val bubbleShape = object : Shape {
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density) = Outline.Generic(bubblePath)
    }
    val bubbleModifier = Modifier.size(maxWidth, boxHeight)
        .graphicsLayer {
            translationX = bubbleOffsetX.toPx()
            translationY = bubbleOffsetY.toPx()
            rotationZ = bubbleRotation
            transformOrigin = pivot
        }
        .then(if (!model.dontShowShadow) Modifier.shadow(10.dp, bubbleShape, false) else Modifier)
    // With no genie image the lamp height is 0. The 24 dp gap between bubble and lamp scales with
    // the lamp.
    val lampHeight = DimensionConverter.toDp(model.genie?.height ?: 0.0) * lampScale
    val lampGap = DimensionConverter.toDp(24.0) * lampScale
    // The column is never shorter than the bubble box, and gets a fixed height only while the lamp
    // or bubble is offset vertically; otherwise it wraps its content.
    val columnHeight = maxOf(lampHeight + boxHeight + lampGap + spacing + lampOffsetY, boxHeight)
    val columnModifier = if (lampOffsetY == 0.dp && bubbleOffsetY == 0.dp) Modifier else Modifier.height(columnHeight)
    Column(columnModifier) {
        Box(contentAlignment = model.alignment.getAlignment()) {
            Canvas(bubbleModifier) { drawPath(bubblePath, model.color.color) }
            // Text box inside the bubble
            Box(
                Modifier.size(maxWidth, boxHeight - spacing).alpha(textAlpha).offset(textOffsetX, textOffsetY),
                contentAlignment = model.alignment.getAlignment()
            ) {
                Column(Modifier.width(scaledWidth(370.0)), horizontalAlignment = Alignment.CenterHorizontally) {
                    model.title?.let { ComponentRenderer.renderText(it) }
                    // The 16 dp spacer comes only with the subtitle.
                    model.subtitle?.let {
                        Spacer(Modifier.height(scaledHeight(16.0)))
                        ComponentRenderer.renderText(it)
                    }
                    model.vList?.let { RenderVList(it, onClick) }
                }
            }
        }
        Spacer(Modifier.height(DimensionConverter.toDp(18.0)))
        // Genie lamp image below the bubble; scaling comes first, so the offsets are not scaled.
        model.genie?.let { lamp ->
            Column(
                Modifier.scale(lampScale)
                    .offset(DimensionConverter.toDp((lamp.width ?: 0.0) / 2.0) + lampOffsetX, lampOffsetY)
                    .align(Alignment.CenterHorizontally),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ImageComponent.renderImage(lamp)
            }
        }
    }
}
