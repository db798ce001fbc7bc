/*
 * Renders a Drawable into a Bitmap sized for a coil target size and scale. A BitmapDrawable whose
 * bitmap already has the wanted config and needs no resizing is returned as is; anything else is
 * drawn onto a new bitmap. The file also waits on an already completed Future without losing an
 * interrupt.
 */
package app.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.size.pxOrElse
import com.google.common.base.Strings
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlin.math.roundToInt

fun convertToBitmap(
  drawable: Drawable,
  config: Bitmap.Config?,
  size: Size,
  scale: Scale,
  scalable: Boolean
): Bitmap {

  var expectedConfig = config
  // A Canvas cannot draw into a HARDWARE bitmap, so both null and HARDWARE become ARGB_8888.
  if (config == null || config === Bitmap.Config.HARDWARE) {
    expectedConfig = Bitmap.Config.ARGB_8888
  }

  if (drawable is BitmapDrawable) {
    val image = drawable.bitmap
    if (image.config === expectedConfig) {
      // With scalable set, a matching bitmap is returned whatever its size.
      if (scalable) {
        return image
      }

      val sourceWidth = image.width
      val sourceHeight = image.height
      // With Size.ORIGINAL the target is the bitmap's own size, so the multiplier is 1.0 and the
      // bitmap is reused.
      val scaleFactor = DecodeUtils.computeSizeMultiplier(
        sourceWidth,
        sourceHeight,
        if (size == Size.ORIGINAL) image.width else toPx(
          size.width,
          scale
        ),
        if (size == Size.ORIGINAL) image.height else toPx(
          size.height,
          scale
        ),
        scale
      )

      if (scaleFactor == 1.0) {
        return image
      }
    }
  }

  val init = drawable.mutate()

  var baseWidth = (init as? BitmapDrawable)?.bitmap?.width ?: init.intrinsicWidth
  // Drawables without an intrinsic size report -1, and such a side falls back to 512 pixels.
  if (baseWidth <= 0) {
    baseWidth = 512
  }

  var baseHeight = (init as? BitmapDrawable)?.bitmap?.height ?: init.intrinsicHeight
  if (baseHeight <= 0) {
    baseHeight = 512
  }

  val constantWidth = baseWidth
  val constantHeight = baseHeight

  val targetWidth = if ((size == Size.ORIGINAL)) constantWidth else
    toPx(
      size.width,
      scale
    )

  val targetHeight = if ((size == Size.ORIGINAL)) constantHeight else
    toPx(
      size.height,
      scale
    )

  // For example, a 200x100 source with a 100x100 target gives 0.5 under FIT, the smaller ratio, so
  // the result is 100x50. Under FILL it gives 1.0, the larger ratio, so the result is 200x100.
  val scale = DecodeUtils.computeSizeMultiplier(
    constantWidth, constantHeight, targetWidth, targetHeight, scale
  )

  return Bitmap.createBitmap(
    (constantWidth * scale).roundToInt(), (
      constantHeight * scale
    ).roundToInt(),
    if ((config == null || config == Bitmap.Config.HARDWARE)) Bitmap.Config.ARGB_8888 else config
  )
    .also { bmp ->
      val bounds = init.bounds
      // The bounds are saved, stretched over the whole bitmap for drawing, then restored, so the
      // drawable keeps its layout for other users.
      val left = bounds.left
      val top = bounds.top
      val right = bounds.right
      val bottom = bounds.bottom
      init.setBounds(0, 0, bmp.width, bmp.height)
      val canvas = Canvas(bmp)
      init.draw(canvas)
      init.setBounds(left, top, right, bottom)
    }
}

// A dimension in pixels; an undefined one is the smallest (FILL) or largest (FIT) size.
private fun toPx(dimension: Dimension, scale: Scale) = dimension.pxOrElse { if (scale == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE }

@Throws(ExecutionException::class)
fun awaitFuture(future: Future<*>) {
  var interrupted = false
  // get() would block on an unfinished future, so such a future is rejected; an ExecutionException
  // from get() reaches the caller.
  if (!future.isDone) {
    throw IllegalStateException(
      Strings.lenientFormat(
        "Future was expected to be done: %s", future
      )
    )
  } else {
    try {
      // Keep waiting through interruptions and restore the flag afterwards.
      while (true) {
        try {
          future.get()
          return
        } catch (_: InterruptedException) {
          interrupted = true
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt()
      }
    }
  }

}
