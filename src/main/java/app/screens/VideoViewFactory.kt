/*
 * A (Context) -> View factory that builds an HMSVideoView filling its parent, attaches the given
 * track and sets how the video is scaled, mirrored and layered.
 */
package app.screens

import android.view.ViewGroup
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.videoview.HMSVideoView
import org.webrtc.RendererCommon

class VideoViewFactory(
    val track: HMSVideoTrack,

    val zOrderOnTop: Boolean
) : (android.content.Context) -> android.view.View {
    override fun invoke(context: android.content.Context): android.view.View {
        val view =  HMSVideoView(context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.addTrack(track)
        // Aspect fit keeps the whole frame visible and leaves bars where the aspect ratios differ.
        view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        // Mirroring is applied to every track given, whatever its source.
        view.setMirror(true)
        // zOrderOnTop sets whether this video surface is layered above other video surfaces in the
        // window.
        view.setZOrderMediaOverlay(zOrderOnTop)
        return view
    }
}
