/*
 * Receives the FindPeerResponse of a peer lookup, while errors arrive through IErrorListener.
 */
package live.hms.video.sdk

import live.hms.video.sdk.models.FindPeerResponse

internal interface FindPeerListener: IErrorListener {
    fun onResult(peerResp: FindPeerResponse)
}
