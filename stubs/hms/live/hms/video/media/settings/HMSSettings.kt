// Stand-in for the 100ms live-video SDK core (live.hms.video.media.settings), which no registry serves:
// track settings and simulcast layers.
package live.hms.video.media.settings

data class HMSAudioTrackSettings(val enableNoiseCancellation: Boolean = false)

data class HMSTrackSettings(val audioSettings: HMSAudioTrackSettings? = null)

object HMSVideoTrackSettings {
    enum class CameraFacing { FRONT, BACK }
}

enum class HMSLayer { LOW, MEDIUM, HIGH }
