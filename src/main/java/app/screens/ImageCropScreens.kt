/*
 * Shows a bitmap behind a fixed-size crop frame that the user can pinch to zoom and drag to pan,
 * then cuts the framed region out of the source bitmap. CropperCanvas handles gestures and
 * drawing, and pushes each zoom and offset change up through callbacks. CropScreen keeps its own
 * copies of those values and reads them when the footer is tapped. Zoom is screen pixels per
 * bitmap pixel and the offset is measured from the frame's corner, so dividing by zoom maps the
 * frame back to bitmap coordinates.
 */
package app.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.toPx
import com.renvobex.juleo.models.dataModels.screens.MediaPickerScreenModel
import app.location.DimensionConverter
import app.ui.renderHeader
import app.bottomsheet.FooterRenderer
import app.ui.BackHandler
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Draws the scaled image, an inner grid and a frame outline centred in the available space; size
 * is the frame in pixels, and two horizontal plus two vertical lines give a three-by-three grid.
 */
@Composable
internal fun CropperCanvas(
    modifier: Modifier,
    size: Size,
    bitmap: ImageBitmap,
    backgroundColor: Color,
    lineColor: Color = Color.White,
    lineWidth: Float = 1f,
    horizontalLines: Int = 2,
    verticalLines: Int = 2,
    onScaleChange: (Float) -> Unit = {},
    onOffsetChange: (Offset) -> Unit = {}
) {
    // Replaced by the cover scale as soon as the effect below runs.
    var zoom by remember { mutableFloatStateOf(1f) }
    // Image top-left relative to the frame top-left, held between the negative overflow and zero
    // on each axis.
    var offset by remember { mutableStateOf(Offset(0f, 0f)) }
    val density = LocalDensity.current
    // Smallest scale at which the image still covers the whole crop frame
    val aspectRatio = remember {
        // For a 300 by 300 frame and a 600 by 400 bitmap this is max(0.5, 0.75) = 0.75, giving a
        // 450 by 300 image that fills the frame height and overflows 150 pixels horizontally.
        max(
            a = size.width / bitmap.width,
            b = size.height / bitmap.height
        )
    }
    // Reporting the starting scale matters because CropScreen starts its own zoom at 1f and uses
    // that copy when cropping, so a crop made before any gesture depends on this call.
    LaunchedEffect(bitmap) {
        zoom = aspectRatio
        onScaleChange(aspectRatio)
    }
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Zoom is multiplied by each gesture's factor but never drops below the cover
                    // scale, and the pan is clamped against the size at the new zoom; in the
                    // example above x stays in [-150, 0] and y stays at 0.
                    detectTransformGestures { _, pan, gestureZoom, _ ->
                        zoom = max(aspectRatio, zoom * gestureZoom)
                        val scaledWidth = bitmap.width * zoom
                        val scaledHeight = bitmap.height * zoom
                        // Keep the image covering the crop frame
                        offset = Offset(
                            (offset.x + pan.x).coerceIn(min(size.width - scaledWidth, 0f), 0f),
                            (offset.y + pan.y).coerceIn(min(size.height - scaledHeight, 0f), 0f)
                        )
                        onScaleChange(zoom)
                        onOffsetChange(offset)
                    }
                }
        ) {
            // The frame is centred in the canvas; a 400 pixel wide canvas with a 300 pixel frame
            // gives frameLeft 50, and the image is drawn at frameLeft plus the offset.
            val frameLeft = (this.size.width - size.width) / 2f
            val frameTop = (this.size.height - size.height) / 2f
            drawRect(backgroundColor)
            drawImage(
                image = bitmap,
                dstOffset = IntOffset(
                    (frameLeft + offset.x).roundToInt(),
                    (frameTop + offset.y).roundToInt()
                ),
                dstSize = IntSize(
                    (bitmap.width * zoom).roundToInt(),
                    (bitmap.height * zoom).roundToInt()
                )
            )
            // Inner lines divide the frame evenly: two lines over 300 pixels fall 100 and 200
            // pixels below frameTop, and a count of zero draws none.
            for (i in 1..horizontalLines) {
                val y = frameTop + size.height * i / (horizontalLines + 1)
                drawLine(lineColor, Offset(frameLeft, y), Offset(frameLeft + size.width, y), lineWidth)
            }
            for (i in 1..verticalLines) {
                val x = frameLeft + size.width * i / (verticalLines + 1)
                drawLine(lineColor, Offset(x, frameTop), Offset(x, frameTop + size.height), lineWidth)
            }
            drawRect(
                color = lineColor,
                topLeft = Offset(frameLeft, frameTop),
                size = size,
                style = Stroke(width = lineWidth)
            )
        }
    }
}

/**
 * Converts the model's cropper dimensions to a pixel Size and hosts the canvas between an optional
 * header and footer; back presses and the header callback both call onCancel.
 */
@Composable
fun CropScreen(
    bitmap: Bitmap,
    model: MediaPickerScreenModel.CroppingScreenModel,
    onImageCropped: (ImageBitmap?) -> Unit,
    onCancel: () -> Unit
) {
    val cropperHeight = DimensionConverter.toDp(model.cropperHeight)
    val cropperWidth = DimensionConverter.toDp(model.cropperWidth)
    val imageBitmap = bitmap.asImageBitmap()
    val scope = rememberCoroutineScope()
    var croppedBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    val density = LocalDensity.current
    val cropSize = remember { Size(cropperWidth.toPx(density), cropperHeight.toPx(density)) }
    // Copies of the canvas state, set only through its callbacks and read by the footer's crop
    // step.
    var zoom by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset(0f, 0f)) }
    // Lets onImageCropped run at most once, even if a later footer tap produces another bitmap.
    var isCropHandled by remember { mutableStateOf(false) }
    LaunchedEffect(croppedBitmap) {
        croppedBitmap?.let {
            if (!isCropHandled) {
                isCropHandled = true
                onImageCropped(it)
            }
        }
    }
    var cancelAction by remember { mutableStateOf<Any?>(null) }
    BackHandler {
        onCancel()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .applyShape(model.border)
            .applyBorder(model.border)
            .applyPadding(model.padding)
    ) {
        model.header?.apply {
            cancelAction = leftButton?.clickAction
            // zIndex 2 keeps the header, and below the footer, drawn above the canvas.
            Box(modifier = Modifier.zIndex(2f)) {
                renderHeader(this@apply) {
                    onCancel()
                }
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            CropperCanvas(
                modifier = Modifier.fillMaxSize(),
                size = cropSize,
                bitmap = imageBitmap,
                backgroundColor = model.bgColor.color,
                lineColor = model.lineColor.color,
                lineWidth = model.lineWidth.toFloat(),
                horizontalLines = model.noOfHorizontalLines,
                verticalLines = model.noOfVerticalLines,
                onScaleChange = {
                    zoom = it
                },
                onOffsetChange = {
                    offset = it
                }
            )
        }
        model.footer?.apply {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f)
            ) {
                FooterRenderer.Footer(this@apply, onClick = {
                    scope.launch {
                        // Map the visible crop frame back to source bitmap pixels
                        val source = imageBitmap.asAndroidBitmap()
                        // With offset (-75, 0) at zoom 0.75 and a 300 by 300 frame, left is 100,
                        // top 0, width and height 400, inside the 600 by 400 source. The coercions
                        // keep left and top inside the bitmap and the size between 1 and what
                        // remains, so createBitmap gets a valid rectangle.
                        val left = (-offset.x / zoom).roundToInt().coerceIn(0, source.width - 1)
                        val top = (-offset.y / zoom).roundToInt().coerceIn(0, source.height - 1)
                        val width = (cropSize.width / zoom).roundToInt().coerceIn(1, source.width - left)
                        val height = (cropSize.height / zoom).roundToInt().coerceIn(1, source.height - top)
                        // Setting this state triggers the LaunchedEffect above, which passes the
                        // result to onImageCropped.
                        croppedBitmap = Bitmap.createBitmap(source, left, top, width, height).asImageBitmap()
                    }
                })
            }
        }
    }
}
