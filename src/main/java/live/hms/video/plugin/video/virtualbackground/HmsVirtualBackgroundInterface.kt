package live.hms.video.plugin.video.virtualbackground

import android.graphics.Bitmap

import live.hms.video.plugin.video.HMSVideoPlugin

/**
 * This is an extended version of HmsVideoPlugin
 * which defines **additional** APIs that are specific to VirtualBackgrounds
 */
internal interface HmsVirtualBackgroundInterface: HMSVideoPlugin {

    fun enableBackground(background: Bitmap)
    /**
     * Blur strength as a percentage, defaulting to 75.
     */
    fun enableBlur(value: Int = 75)
    /**
     * Replaces any listener set earlier for frame info.
     */
    fun setVideoFrameInfoListener(listener: VideoFrameInfoListener)

    fun getCurrentBlurPercentage() : Int
    fun disableEffects()
}
