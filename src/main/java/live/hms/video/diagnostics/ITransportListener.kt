/*
 * Callbacks for transport test progress: signalling steps, ICE events tagged by isPublish for the
 * publish or subscribe side, media capture and publish, quality, errors and completion.
 */
package live.hms.video.diagnostics

import live.hms.video.error.HMSException
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.IceCandidate

interface ITransportListener {
    fun onICEConnected(isPublish: Boolean)
    fun onNetworkQuality(quality: Int)
    fun onError(error: HMSException)
    fun onCompleted()
    fun onIceCandidate(iceCandidate: IceCandidate, isPublish: Boolean)
    /**
     * The pair event may be null.
     */
    fun onSelectedCandidatePairChanged(pair: CandidatePairChangeEvent?, isPublish: Boolean)
    fun onInitFetched()
    fun onWebSocketConnected(url: String)
    fun onMediaCaptured()
    fun onMediaPublished()
}
