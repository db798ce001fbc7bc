/*
 * Declares peer-list lookup: a first search, follow-up fetches by session and start position, and
 * conversion of notification peers to HMSPeer.
 */
package live.hms.video.sdk

import live.hms.video.sdk.models.HMSNotifications
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.PeerListIteratorOptions

internal interface IPeerListIterator {
    /**
     * Results and failures come back through the listener rather than a return value.
     */
    fun findPeers(options: PeerListIteratorOptions?, listener: FindPeerListener)

    fun peerIteratorNext(sessionId: String, startAt: Int, listener: FindPeerListener)

    fun convertToHMSPeer(peers: List<HMSNotifications.Peer>): ArrayList<HMSPeer>
}
