/*
 * Wraps one page of search results and turns the raw entries into HMSPeer objects through the SDK
 * store.
 */
package live.hms.video.sdk.models

import live.hms.video.sdk.SDKStore

class PeerSearchResponse(
    private val store: SDKStore,
    private val _peers: List<SearchPeerResponse>,
    val eof: Boolean,
    val offset: Long,
    val count: Long,
    val limit: Int
) {
    /**
     * Resolved against the store on first read, not at construction; entries whose toPeer gives
     * null are skipped, so this may be shorter than _peers.
     */
    val peers by lazy {
        return@lazy buildList {
            _peers.forEach {
                it.toPeer(store)?.let { peer -> this.add(peer) }
            }
        }
    }

    constructor(sdkStore: SDKStore, peerNameSearchResponse: PeerNameSearchResponse) : this(
        sdkStore,
        peerNameSearchResponse.peers,
        peerNameSearchResponse.eof,
        peerNameSearchResponse.offset,
        peerNameSearchResponse.count,
        peerNameSearchResponse.limit
    )
}
