/*
 * Groups the audio input, audio output and video input device reports of a check.
 */
package live.hms.video.diagnostics.models

class DeviceTestReport {
    val audioInputReport = AudioInputDeviceReport()
    val audioOutputReport = AudioOutputDeviceReport()
    val videoInputReport = VideoInputDeviceReport()
}
