package live.hms.video.whiteboard

/**
 * Whether a whiteboard is open in the room.
 */
enum class State {
    Started,
    Stopped
}
