/*
 * Records media server results for the publish and subscribe connections: ICE connected flags,
 * gathered candidates, selected candidate pairs, stats and a quality score. Setters are internal,
 * but the two candidate lists are mutable lists that module code appends to in place.
 */
package live.hms.video.diagnostics.models

import live.hms.video.connection.stats.HMSRTCStatsReport
import org.webrtc.IceCandidate

class MediaServerReport {
    var isPublishICEConnected = false
        internal set
    var isSubcribeICEConnected = false
        internal set
    var stats: HMSRTCStatsReport? = null
        internal set
    /**
     * Null until module code sets a score, so readers must handle a missing score.
     */
    var connectionQualityScore: Float? = null
        internal set

    val publishIceCandidatesGathered = mutableListOf<IceCandidate>()
    val subscribeIceCandidatesGathered = mutableListOf<IceCandidate>()

    /**
     * Starts as an empty pair rather than null, so local and remote read as null until a pair is
     * recorded.
     */
    var publishICECandidatePairSelected = IceCandidatePair()
        internal set
    var subscribeICECandidatePairSelected = IceCandidatePair()
        internal set

    override fun toString(): String {
        return "MediaServerReport(isPublishICEConnected=$isPublishICEConnected, isSubcribeICEConnected=$isSubcribeICEConnected, stats=$stats, connectionQualityScore=$connectionQualityScore, publishIceCandidatesGathered=$publishIceCandidatesGathered, subscribeIceCandidatesGathered=$subscribeIceCandidatesGathered, publishICECandidatePairSelected=$publishICECandidatePairSelected, subscribeICECandidatePairSelected=$subscribeICECandidatePairSelected)"
    }
}
