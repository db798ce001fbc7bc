// Stand-in for the Krisp noise-cancellation engine (org.webrtc.KrispAudioProcessingImpl of the 100ms
// WebRTC build), which no registry serves. It loads no model and adds no native audio processing
// (createNative gives 0, WebRTC's "none"); it only keeps the on/off switch.
package org.webrtc

class KrispAudioProcessingImpl : AudioProcessingFactory {
    private var disabled = false
    private var model: ByteArray? = null

    fun KrispInitBlob(blob: ByteArray) {
        model = blob
    }

    fun IsKrispDisabled(): Boolean = disabled

    fun KrispDisable(disable: Boolean) {
        disabled = disable
    }

    override fun createNative(): Long = 0L
}
