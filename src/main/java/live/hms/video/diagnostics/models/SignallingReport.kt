/*
 * Records signalling results: whether the init step and the connection succeeded, and the
 * WebSocket URL used. Flags start false and the URL null; only module code can set them.
 */
package live.hms.video.diagnostics.models

class SignallingReport {

    var isConnected = false
        internal set
    var isInitConnected = false
        internal set
    var websocketUrl: String? = null
        internal set

    override fun toString(): String {
        return "SignallingReport(isConnected=$isConnected, isInitConnected=$isInitConnected, websocketUrl=$websocketUrl)"
    }
}
