/*
 * Forwards whiteboard state notifications to the store's interactivity center and reports no SDK
 * updates.
 */
package live.hms.video.sdk

import live.hms.video.sdk.managers.IManager
import live.hms.video.sdk.models.HMSNotifications
import live.hms.video.sdk.models.SDKUpdate

internal class HmsWhiteBoardManager(override val store: SDKStore): IManager<HMSNotifications.WhiteboardInfo> {
    override fun manage(params: HMSNotifications.WhiteboardInfo): List<SDKUpdate> {
        // When the store has no interactivity center, the notification is dropped.
        store.hmsInteractivityCenter?.handleWhiteBoardStateNotification(params)
        return emptyList()
    }
}
