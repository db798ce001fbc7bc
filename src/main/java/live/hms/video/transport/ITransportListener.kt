/*
 * Callbacks that report transport errors, signalling connection and ICE connection.
 */
package live.hms.video.transport

import live.hms.video.error.HMSException

interface ITransportListener {
    fun onError(hmsException: HMSException)
    fun onSignalConnected()
    fun onICEConnected()
}
