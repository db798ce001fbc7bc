// Stand-in for the 100ms live-video SDK core listener interfaces (live.hms.video.sdk), which no registry serves.
package live.hms.video.sdk

import android.graphics.Bitmap
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest

interface IErrorListener {
    fun onError(error: HMSException)
}

interface RequestPermissionInterface

/** What happens in a joined room. */
interface HMSUpdateListener : IErrorListener {
    fun onJoin(room: HMSRoom)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom)
    fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer)
    fun onMessageReceived(message: HMSMessage)
    fun onRoleChangeRequest(request: HMSRoleChangeRequest)
    fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest)
    fun onReconnecting(error: HMSException) {}
    fun onReconnected() {}
    fun onRemovedFromRoom(notification: HMSRemovedFromRoom) {}
}

interface HMSActionResultListener : IErrorListener {
    fun onSuccess()
}

interface HMSTokenListener : IErrorListener {
    fun onTokenSuccess(token: String)
}

interface HmsVideoFrameListener {
    fun onFrameCaptured(bitmap: Bitmap)
}
