/*
 * Receives each whiteboard start or stop through a single callback.
 */
package live.hms.video.whiteboard

interface HMSWhiteboardUpdateListener {
    fun onUpdate(update: HMSWhiteboardUpdate)
}
