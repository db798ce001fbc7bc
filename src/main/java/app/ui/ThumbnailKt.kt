/*
 * Renders a video thumbnail that grows into an expanded view with animation, and computes a
 * Poly1305 message authenticator. VideoThumbnail reads a per-id entry from VideoThumbnailStore.
 * When the entry's expanded flag flips, every scale, offset and corner radius animates toward its
 * new target over the stored duration, and the overlaid list items are hidden for that same time.
 * poly1305Mac splits the key and each 16-byte message block into 26-bit limbs with
 * readUInt32LittleEndian, runs the accumulate-and-multiply loop, and writes the tag's four 32-bit
 * words with writeUInt32LittleEndian.
 */
package app.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.zIndex
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.components.dpSize
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import app.bottomsheet.EmptyInteractionSource
import app.screens.VideoThumbnailStore
import app.textfield.ImageComponent
import app.ui.screens.BottomListItemView
import app.dimens.pxToDp
import app.dimens.scaledWidth
import app.dimens.scaledHeight
import java.util.Arrays
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.delay

/**
 * A tap on the image calls onClick with the model itself, while a tap on any list item forwards
 * whatever BottomListItemView passes. If the image url is null or empty, screenName is used as the
 * url instead.
 */
@Composable
fun VideoThumbnail(model: VideoPlayerThumbnailModel, screenName: String = "thumbnail.png", onClick: (Any?) -> Unit) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.toFloat()
    val screenHeight = configuration.screenHeightDp.toFloat()
    // remember has no keys here, so the half sizes are taken from the first composition only and
    // later configuration changes do not move them.
    val halfWidth = remember { Dp(screenWidth / 2) }
    val halfHeight = remember { Dp(screenHeight / 2) }

    val selectedThumbnail = remember { mutableStateOf(0L) }
    // When true, the top, centre and bottom list items may be drawn; the effect below clears it
    // for one animation duration on each expansion.
    val isFullScreen = remember { mutableStateOf(true) }
    // The highlight state HighlightVideoCoroutine / ItemHighlightCoroutine keep for this id:
    // (expanded, animation ms, visible); an id with no entry is shown at rest.
    val selectedDpSize by remember { derivedStateOf { VideoThumbnailStore.getMap()[model.id]?.first ?: false } }
    val duration: State<Int?> = remember { derivedStateOf { VideoThumbnailStore.getMap()[model.id]?.second } }
    val isToolTip by remember { derivedStateOf { VideoThumbnailStore.getMap()[model.id]?.third ?: true } }
    // The effect is keyed on the expanded flag, so each flip cancels the running block and starts
    // a new one. With no store entry, the wait falls back to 300 ms.
    LaunchedEffect(
        key1 = selectedDpSize, block = {
            // Hide the list items while the size animation runs
            if (selectedDpSize) {
                isFullScreen.value = false
                delay((duration.value ?: 300).toLong())
                isFullScreen.value = true
            }
        }
    )
    // This target maps the image width onto a fixed 360 design width. For example, if
    // scaledWidth(360.0) is twice the scaled image width, the content animates from 1 to 2.
    // Without an image, it divides by scaledWidth(1.0).
    val contentScaleX = animateFloatAsState(
        targetValue = if (selectedDpSize) scaledWidth(360.0) / scaledWidth(model.image?.width ?: 1.0) else 1f,
        animationSpec = tween(durationMillis = duration.value ?: 300), label = ""
    )
    // Same as the width scale, but it maps the image height onto a fixed 480.
    val contentScaleY = animateFloatAsState(
        targetValue = if (selectedDpSize) scaledWidth(480.0) / scaledWidth(model.image?.height ?: 1.0) else 1f,
        animationSpec = tween(durationMillis = duration.value ?: 300), label = ""
    )
    // ceil rounds the screen-to-image ratio up to a whole number, so a ratio of 2.18 becomes 3.
    val backgroundScaleX = animateFloatAsState(
        targetValue = if (selectedDpSize) ceil(scaledWidth(screenWidth) / scaledWidth(model.image?.width ?: 1.0)) else 1f,
        animationSpec = tween(durationMillis = duration.value ?: 300)
    )
    val backgroundScaleY = animateFloatAsState(
        targetValue = if (selectedDpSize) ceil(scaledHeight(screenHeight) / scaledWidth(model.image?.height ?: 1.0)) else 1f,
        animationSpec = tween(durationMillis = duration.value ?: 300)
    )
    // Holds the pixel size of the clickable image box at rest. It is written only while collapsed,
    // so the expanded targets are based on the resting size rather than the animated layout.
    val thumbnailSize = remember { mutableStateOf(Size.Zero) }
    remember { 0.dp }
    remember { 0.dp }
    // Half the raw image size, or zero without an image; each target offset subtracts its scaled
    // value.
    val imageWidth = (model.image?.width ?: 0.0) / 2
    val imageHeight = (model.image?.height ?: 0.0) / 2
    // The expanded horizontal target is the remembered half screen width, minus the measured
    // thumbnail width, minus the scaled half image width. Before the first measurement,
    // thumbnailSize is Size.Zero, so only the half image width is subtracted.
    val startXAboveTopView = halfWidth - pxToDp(thumbnailSize.value.width) - scaledWidth(imageWidth)
    val topViewHeight = scaledHeight(48.0)
    // The expanded vertical target for the content starts from a fixed 240 plus a 48-high top
    // view, then subtracts the measured height and the scaled half image height.
    val startYAboveTopView = scaledWidth(240.0) + topViewHeight - pxToDp(thumbnailSize.value.height) - scaledWidth(imageHeight)
    remember { 0.dp }
    val contentHeight = pxToDp(thumbnailSize.value.height)
    // The background's vertical target starts from half the screen height rather than the fixed
    // 240 used for the content.
    val startYBelowBottomView = halfHeight - (scaledWidth(imageHeight) + contentHeight)

    val backgroundOffsetY by animateDpAsState(
        targetValue = if (!selectedDpSize) 0.dp else startYBelowBottomView, animationSpec = tween(durationMillis = duration.value ?: 300)
    )
    val overlayStartX = animateDpAsState(
        targetValue = if (selectedDpSize) startXAboveTopView else 0.dp, animationSpec = tween(durationMillis = duration.value ?: 300)
    )
    // Corners animate to square while expanded and back to the border model's radius on collapse.
    // Each new value is copied into decoder, so shape and border stay in step.
    val cornerRadius by animateFloatAsState(
        targetValue = if (selectedDpSize) 0f else model.border.cornerRadius.toFloat(), animationSpec = tween(durationMillis = duration.value ?: 300)
    )
    val decoder: BorderDecoder = model.border.copy(cornerRadius = cornerRadius.toDouble())
    val overlayStartY by animateDpAsState(
        targetValue = if (selectedDpSize) startYAboveTopView else 0.dp, animationSpec = tween(durationMillis = duration.value ?: 300)
    )
    // The raised zIndex draws the expanded thumbnail above siblings in the same parent that stay
    // at 10.
    val layerIndex = if (selectedDpSize) 20f else 10f
    // Nothing is drawn when the model has no image.
    model.image?.let { image ->
        Box(
            modifier = Modifier
                .zIndex(layerIndex)
                .alpha(if (isToolTip) 1f else 0f), contentAlignment = Alignment.Center
        ) {
            // The background layer shares the content's horizontal offset but has its own vertical
            // one. Its graphicsLayer scale changes drawing only, not layout size.
            val backgroundSize = image.dpSize()
            Box(
                modifier = Modifier
                    .size(backgroundSize.width, backgroundSize.height)
                    .offset(x = overlayStartX.value, y = backgroundOffsetY)
                    .graphicsLayer {
                        scaleX = backgroundScaleX.value
                        scaleY = backgroundScaleY.value
                    }
                    .applyShape(decoder)
                    .applyColor(model.bgColor)
                    .applyBorder(decoder)
            )
            val contentSize = image.dpSize()
            // This container is sized to the image. Its children are the scaled content and, while
            // isFullScreen is true, list items aligned to its top, centre and bottom.
            Box(modifier = Modifier.size(contentSize.width, contentSize.height)) {
                Box(
                    modifier = Modifier
                        .offset(x = overlayStartX.value, y = overlayStartY)
                        .graphicsLayer {
                            scaleX = contentScaleX.value
                            scaleY = contentScaleY.value
                        }
                        .applyShape(decoder)
                        .applyColor(model.bgColor)
                        .applyBorder(decoder)
                ) {
                    Box(
                        modifier = Modifier
                            .clickable(interactionSource = EmptyInteractionSource(), indication = null) {
                                onClick(model)
                            }
                            .onGloballyPositioned { coordinates ->
                                if (!selectedDpSize) {
                                    thumbnailSize.value = coordinates.size.toSize()
                                }
                            }
                    ) {
                        val url = image.url
                        // The copy swaps in screenName as the url, so an image without a url still
                        // renders.
                        val displayImage = if (url == null || url.length == 0) image.copy(url = screenName) else image
                        ImageComponent.renderImage(displayImage)
                    }
                }
                if (isFullScreen.value) {
                    model.topListItem?.let { topListItem ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.TopCenter)
                                .applyPadding(PaddingModel(16.0)), contentAlignment = Alignment.Center
                        ) {
                            BottomListItemView(model = topListItem, SelectionState.ENABLED, onClick = {
                                onClick(it)
                            })
                        }
                    }
                    model.centerListItem?.let { centerListItem ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center), contentAlignment = Alignment.Center
                        ) {
                            BottomListItemView(model = centerListItem, SelectionState.ENABLED, onClick = {
                                onClick(it)
                            })
                        }
                    }
                    model.bottomListItem?.let { bottomListItem ->
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .applyPadding(PaddingModel(16.0)), contentAlignment = Alignment.Center
                        ) {
                            BottomListItemView(model = bottomListItem, SelectionState.ENABLED, onClick = {
                                onClick(it)
                            })
                        }
                    }
                }
            }
        }
    }
}

/** Computes the 16-byte Poly1305 authenticator of [data] under a 32-byte [key]. */
fun poly1305Mac(key: ByteArray, data: ByteArray): ByteArray {
    // Only a 32-byte key is accepted. Bytes 0 to 15 become the multiplier r and bytes 16 to 31 the
    // added value s.
    if (key.size != 32) {
        throw IllegalArgumentException("The key length in bytes must be 32.")
    }
    // r is clamped and split into five 26-bit limbs. Reads at offsets 0, 3, 6, 9 and 12, shifted
    // right by 0, 2, 4, 6 and 8, start at bits 0, 26, 52, 78 and 104.
    val r0 = readUInt32LittleEndian(key, 0) and 0x3ffffffL
    val r1 = (readUInt32LittleEndian(key, 3) shr 2) and 0x3ffff03L
    val r2 = (readUInt32LittleEndian(key, 6) shr 4) and 0x3ffc0ffL
    val r3 = (readUInt32LittleEndian(key, 9) shr 6) and 0x3f03fffL
    val r4 = (readUInt32LittleEndian(key, 12) shr 8) and 0xfffffL
    // Since 2^130 is congruent to 5 modulo 2^130 - 5, any product term at or above 2^130 is folded
    // back by multiplying it by 5. s1 to s4 precompute that factor once per key.
    val s1 = r1 * 5L
    val s2 = r2 * 5L
    val s3 = r3 * 5L
    val s4 = r4 * 5L
    // The block holds sixteen message bytes plus one extra byte for the end marker.
    val block = ByteArray(17)
    var h1 = 0L
    var offset = 0
    var h2 = 0L
    var h3 = 0L
    var h4 = 0L
    var h0 = 0L
    // Empty data skips the loop and leaves h at zero, so the tag equals key bytes 16 to 31.
    while (offset < data.size) {
        var length = min(16, data.size - offset)
        System.arraycopy(data, offset, block, 0, length)
        // For a full block, this 1 lands in block[16], which is bit 128. For 4 remaining bytes, it
        // lands at block[4], and block[5] to block[16] are zeroed, which also clears bytes left
        // over from the previous block.
        block[length] = 1
        if (length != 16) {
            length++
            Arrays.fill(block, length, 17, 0.toByte())
        }
        // Adds the block's limbs into h. The fifth limb also takes block[16] shifted left 24,
        // which is bit 128 of the block.
        val a0 = h0 + (readUInt32LittleEndian(block, 0) and 0x3ffffffL)
        val a1 = h1 + ((readUInt32LittleEndian(block, 3) shr 2) and 0x3ffffffL)
        val a2 = h2 + ((readUInt32LittleEndian(block, 6) shr 4) and 0x3ffffffL)
        val a3 = h3 + ((readUInt32LittleEndian(block, 9) shr 6) and 0x3ffffffL)
        val a4 = h4 + (((readUInt32LittleEndian(block, 12) shr 8) and 0x3ffffffL) or (block[16].toInt() shl 24).toLong())
        // Multiplies h by r column by column. Each dk is one 26-bit column plus the carry from the
        // column below, and terms that wrap past the top limb use the premultiplied s values.
        val d0 = a4 * s1 + (a3 * s2 + (a2 * s3 + (a1 * s4 + a0 * r0)))
        val d1 = a4 * s2 + (a3 * s3 + (a2 * s4 + (a1 * r0 + a0 * r1))) + (d0 shr 26)
        val d2 = a4 * s3 + (a3 * s4 + (a2 * r0 + (a1 * r1 + a0 * r2))) + (d1 shr 26)
        val d3 = a4 * s4 + (a3 * r0 + (a2 * r1 + (a1 * r2 + a0 * r3))) + (d2 shr 26)
        val d4 = a4 * r0 + (a3 * r1 + (a2 * r2 + (a1 * r3 + a0 * r4))) + (d3 shr 26)
        h4 = d4 and 0x3ffffffL
        // A carry out of the top limb is worth 2^130, so it re-enters the bottom limb multiplied
        // by 5.
        val carry = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
        h1 = (d1 and 0x3ffffffL) + (carry shr 26)
        offset += 16
        h2 = d2 and 0x3ffffffL
        h3 = d3 and 0x3ffffffL
        h0 = carry and 0x3ffffffL
    }
    // After the loop, limbs may still hold bits above 26. This pass carries them up once and folds
    // the top carry back, multiplied by 5.
    val t2 = h2 + (h1 shr 26)
    val g2 = t2 and 0x3ffffffL
    val t3 = h3 + (t2 shr 26)
    val g3 = t3 and 0x3ffffffL
    val t4 = h4 + (t3 shr 26)
    val g4 = t4 and 0x3ffffffL
    val t0 = (t4 shr 26) * 5L + h0
    val g0 = t0 and 0x3ffffffL
    val g1 = (h1 and 0x3ffffffL) + (t0 shr 26)
    // Computes h + 5 - 2^130 limb by limb: 5 is added to the lowest limb, and 2^26 is taken from
    // the top limb, which starts at bit 104.
    val m0 = g0 + 5L
    val m1 = g1 + (m0 shr 26)
    val m2 = g2 + (m1 shr 26)
    val m3 = g3 + (m2 shr 26)
    val m4 = g4 + (m3 shr 26) - 67108864L
    // All ones when the value is below 2^130 - 5, all zeros otherwise
    val mask = m4 shr 63
    // Keeps g when h is below 2^130 - 5 and m otherwise, which leaves h fully reduced.
    val notMask = mask.inv()
    val f1 = (g1 and mask) or (m1 and 0x3ffffffL and notMask)
    val f2 = (g2 and mask) or (m2 and 0x3ffffffL and notMask)
    val f3 = (g3 and mask) or (m3 and 0x3ffffffL and notMask)
    // Repacks the five 26-bit limbs into four 32-bit words and adds s word by word, passing each
    // carry upward. The carry out of the last word is dropped, so the tag is (h + s) mod 2^128.
    val w0 = readUInt32LittleEndian(key, 16) + (((g0 and mask) or (m0 and 0x3ffffffL and notMask) or (f1 shl 26)) and 0xffffffffL)
    val w1 = readUInt32LittleEndian(key, 20) + (((f1 shr 6) or (f2 shl 20)) and 0xffffffffL) + (w0 shr 32)
    val w2 = readUInt32LittleEndian(key, 24) + (((f2 shr 12) or (f3 shl 14)) and 0xffffffffL) + (w1 shr 32)
    val w3 = (readUInt32LittleEndian(key, 28) + (((((m4 and notMask) or (g4 and mask)) shl 8) or (f3 shr 18)) and 0xffffffffL) + (w2 shr 32)) and 0xffffffffL
    // The four words are stored lowest first, each in little-endian order.
    val tag = ByteArray(16)
    writeUInt32LittleEndian(0, w0 and 0xffffffffL, tag)
    writeUInt32LittleEndian(4, w1 and 0xffffffffL, tag)
    writeUInt32LittleEndian(8, w2 and 0xffffffffL, tag)
    writeUInt32LittleEndian(12, w3, tag)
    return tag
}

/**
 * Builds an unsigned value from four bytes starting at offset, lowest byte first; for example,
 * bytes 01 02 03 04 give 0x04030201. Masking each byte with 0xff drops sign extension, and offset
 * + 3 must lie inside the array.
 */
fun readUInt32LittleEndian(bytes: ByteArray, offset: Int): Long {
    val low = (bytes[offset].toInt() and 0xff) or ((bytes[offset + 1].toInt() and 0xff) shl 8) or ((bytes[offset + 2].toInt() and 0xff) shl 16)
    // The final mask stops bit 31 from making the Long negative.
    return (((bytes[offset + 3].toInt() and 0xff) shl 24) or low).toLong() and 0xffffffffL
}

/**
 * Writes the low 32 bits of value into out[offset] to out[offset + 3], lowest byte first, as the
 * inverse of readUInt32LittleEndian. Higher bits of value are ignored.
 */
fun writeUInt32LittleEndian(offset: Int, value: Long, out: ByteArray) {
    var remaining = value
    var i = 0
    while (i < 4) {
        out[offset + i] = (0xffL and remaining).toByte()
        i++
        remaining = remaining shr 8
    }
}
