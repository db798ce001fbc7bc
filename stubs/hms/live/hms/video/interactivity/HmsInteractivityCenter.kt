// Stand-in for the 100ms live-video SDK core (live.hms.video.interactivity.HmsInteractivityCenter), which
// no registry serves: holds the room's whiteboard as the server last reported it.
package live.hms.video.interactivity

import live.hms.video.sdk.models.HMSNotifications

class HmsInteractivityCenter {
    var whiteboard: HMSNotifications.WhiteboardInfo? = null
        private set

    fun handleWhiteBoardStateNotification(info: HMSNotifications.WhiteboardInfo) {
        whiteboard = info
    }
}
