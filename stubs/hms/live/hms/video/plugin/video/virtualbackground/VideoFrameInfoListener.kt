// Stand-in for the 100ms live-video SDK core (live.hms.video.plugin.video.virtualbackground.VideoFrameInfoListener), which
// no registry serves.
package live.hms.video.plugin.video.virtualbackground

interface VideoFrameInfoListener {
    fun onFrame(width: Int, height: Int, processTimeMs: Long)
}
