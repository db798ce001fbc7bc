// Stand-in for the 100ms live-video SDK core (live.hms.video.error.HMSException, ErrorFactory), which no
// registry serves: an SDK error with its code, the action it happened in and whether it ends the session.
package live.hms.video.error

open class HMSException(
    val code: Int,
    override val message: String,
    val action: String,
    val isTerminal: Boolean = false,
    cause: Throwable? = null,
) : Exception(message, cause) {
    override fun toString() = "HMSException(code=$code, action=$action, isTerminal=$isTerminal, message=$message)"
}

object ErrorFactory {
    enum class Action { NONE, JOIN, LEAVE, TRACK, DIAGNOSTICS, GET_TOKEN }

    object APIErrors {
        fun EndpointUnreachable(action: Action, message: String, cause: Throwable? = null) =
            HMSException(1003, "Endpoint is unreachable: $message", action.name, false, cause)

        fun HTTPError(code: Int, action: Action, message: String) =
            HMSException(code, message, action.name, false)
    }

    object GenericErrors {
        fun JsonParsingFailed(action: Action, body: String, message: String, cause: Throwable? = null) =
            HMSException(6004, "JSON parsing failed: $message; body: $body", action.name, false, cause)
    }

    object TracksErrors {
        fun CantAccessCaptureDevice(action: Action, deviceName: String, message: String, isTerminal: Boolean) =
            HMSException(3001, "Cannot access capture device $deviceName: $message", action.name, isTerminal)
    }
}
