/*
 * Holds three string lists, one each for admin, reader and writer.
 */
package live.hms.video.whiteboard

data class HMSWhiteboardPermissions(
    val admin: List<String>,
    val reader: List<String>,
    val writer: List<String>
)
