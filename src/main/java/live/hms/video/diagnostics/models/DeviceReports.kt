package live.hms.video.diagnostics.models

/**
 * Whether the microphone could be opened and recorded from; null until the mic check ran.
 */
class AudioInputDeviceReport {
    var passed: Boolean? = null
        internal set

    override fun toString() = "AudioInputDeviceReport(passed=$passed)"
}

/**
 * Whether the speaker check could play its sound; null until it ran.
 */
class AudioOutputDeviceReport {
    var passed: Boolean? = null
        internal set

    override fun toString() = "AudioOutputDeviceReport(passed=$passed)"
}

/**
 * Whether the camera check got a capturing video track; null until it ran.
 */
class VideoInputDeviceReport {
    var passed: Boolean? = null
        internal set

    override fun toString() = "VideoInputDeviceReport(passed=$passed)"
}
