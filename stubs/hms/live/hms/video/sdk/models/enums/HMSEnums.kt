// Stand-in for the 100ms live-video SDK core enums (live.hms.video.sdk.models.enums), which no registry serves.
package live.hms.video.sdk.models.enums

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT, ROLE_CHANGED, NAME_CHANGED }

enum class HMSRoomUpdate { ROOM_PEER_COUNT_UPDATED, RECORDING_STATE_UPDATED, HLS_STREAMING_STATE_UPDATED }

enum class HMSTrackUpdate { TRACK_ADDED, TRACK_REMOVED, TRACK_MUTED, TRACK_UNMUTED }

enum class HMSRecordingState { NONE, STARTING, STARTED, PAUSED, RESUMED, STOPPED, FAILED }

enum class HMSStreamingState { NONE, STARTING, STARTED, STOPPED, FAILED }
