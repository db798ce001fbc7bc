/*
 * Holds the local and remote candidates of a selected ICE pair; both start null and only module
 * code can set them.
 */
package live.hms.video.diagnostics.models

import org.webrtc.IceCandidate

class IceCandidatePair {
    var local: IceCandidate? = null
        internal set

    var remote: IceCandidate? = null
        internal set

    override fun toString(): String {
        return "IceCandidatePair(local=$local, remote=$remote)"
    }
}
