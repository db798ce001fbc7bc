/*
 * Per-frame bitmap transform; the plugin uploads whatever bitmap it returns.
 */
package live.hms.video.plugin.video.utils

import android.graphics.Bitmap

internal interface HMSBitmapUpdateListener {
    fun onFrame(bitmap: Bitmap) : Bitmap
}
