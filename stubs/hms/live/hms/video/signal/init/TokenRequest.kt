// Stand-in for the 100ms live-video SDK core (live.hms.video.signal.init.TokenRequest), which no registry serves.
package live.hms.video.signal.init

data class TokenRequest(val roomCode: String, val userId: String? = null)
