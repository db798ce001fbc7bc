/*
 * Listener for connectivity check progress: state changes as they occur, then the final result.
 */
package live.hms.video.diagnostics

import live.hms.video.diagnostics.models.ConnectivityCheckResult
import live.hms.video.diagnostics.models.ConnectivityState

interface ConnectivityCheckListener {
    fun onConnectivityStateChanged(state: ConnectivityState)
    fun onCompleted(result: ConnectivityCheckResult)
}
