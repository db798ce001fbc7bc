// Stand-in for the 100ms live-video SDK core (live.hms.video.sdk.models.trackchangerequest), which no
// registry serves: another peer asking to mute or unmute a local track.
package live.hms.video.sdk.models.trackchangerequest

import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSPeer

data class HMSChangeTrackStateRequest(val track: HMSTrack, val requestedBy: HMSPeer?, val mute: Boolean)
