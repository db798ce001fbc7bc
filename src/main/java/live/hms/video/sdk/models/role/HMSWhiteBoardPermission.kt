/*
 * Holds mutable admin, read and write flags for whiteboard access.
 */
package live.hms.video.sdk.models.role

data class HMSWhiteBoardPermission(
    var admin: Boolean,
    var read: Boolean,
    var write: Boolean
)
