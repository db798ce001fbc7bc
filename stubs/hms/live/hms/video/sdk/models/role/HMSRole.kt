// Stand-in for the 100ms live-video SDK core (live.hms.video.sdk.models.role.HMSRole), which no registry serves.
package live.hms.video.sdk.models.role

data class HMSRole(val name: String, val priority: Int = 1)
