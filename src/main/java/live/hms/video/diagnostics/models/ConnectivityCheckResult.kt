/*
 * Holds the outcome of one connectivity check: state, timestamp, the signalling, media server and
 * device reports, and the errors collected. Public getters with internal setters let module code
 * fill it while callers only read it.
 */
package live.hms.video.diagnostics.models

import live.hms.video.error.HMSException

class ConnectivityCheckResult {
    var testTimestamp: Long? = null
        internal set
    var connectivityState: ConnectivityState = ConnectivityState.STARTING
        internal set

    val signallingReport = SignallingReport()

    val mediaServerReport = MediaServerReport()

    val deviceTestReport = DeviceTestReport()

    // maintain errors list
    val errors: MutableList<HMSException> = mutableListOf()

    /**
     * List to collect all the values of network quality
     */
    internal val networkQualityValues = mutableListOf<Float>()
    /**
     * Internal ICE flags per direction, kept apart from the public flags in mediaServerReport.
     */
    internal var isPublishICEConnected = false
    internal var isSubscribeICEConnected = false

    /**
     * Leaves out networkQualityValues and the two internal ICE flags.
     */
    override fun toString(): String {
        return "ConnectivityCheckResult(testTimestamp=$testTimestamp, connectivityState=$connectivityState, signallingReport=$signallingReport, mediaServerReport=$mediaServerReport, deviceTestReport=$deviceTestReport, errors=$errors)"
    }
}
