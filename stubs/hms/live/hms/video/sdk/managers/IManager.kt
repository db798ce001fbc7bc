// Stand-in for the 100ms live-video SDK core (live.hms.video.sdk.managers.IManager), which no registry serves.
package live.hms.video.sdk.managers

import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.models.SDKUpdate

/** Turns one kind of server notification into SDK updates. */
interface IManager<T> {
    val store: SDKStore
    fun manage(params: T): List<SDKUpdate>
}
