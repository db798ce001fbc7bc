/*
 * Tells listeners that a whiteboard started or stopped, and carries that whiteboard.
 */
package live.hms.video.whiteboard

sealed class HMSWhiteboardUpdate {
    data class Start(val hmsWhiteboard: HMSWhiteboard) : HMSWhiteboardUpdate()
    data class Stop(val hmsWhiteboard: HMSWhiteboard) : HMSWhiteboardUpdate()
}
