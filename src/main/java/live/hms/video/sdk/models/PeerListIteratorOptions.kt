/*
 * Holds optional group, role and peer-ID filters, plus a page limit.
 */
package live.hms.video.sdk.models

data class PeerListIteratorOptions(
    val byGroupName: String? = null,
    val byRoleName: String? = null,
    val byPeerIds: ArrayList<String>? = null,
    /**
     * Defaults to 10.
     */
    val limit: Int =10
)
