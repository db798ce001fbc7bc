/*
 * Mutable holder for transcription status: error, timestamps, state, mode and the related peer.
 * Anyone can read its properties, but only code inside the module can write them. Here that
 * happens through two update overloads that overwrite every field, nulls included, from either
 * another Transcriptions or an OnTranscriptionUpdate notification.
 */
package live.hms.video.sdk.models

class Transcriptions internal constructor() {
    var error: OnTranscriptionError? = null
        internal set
    var startedAt: Long? = null
        internal set
    var stoppedAt: Long? = null
        internal set
    var updatedAt: Long? = null
        internal set
    var initialisedAt: Long? = null
        internal set
    var state: TranscriptionState? = null
        internal set

    var mode: TranscriptionsMode? = null
        internal set

    internal var _peerId: String? = null

    internal fun update(update: Transcriptions) {
        this.error = update.error
        this.startedAt = update.startedAt
        this.stoppedAt = update.stoppedAt
        this.updatedAt = update.updatedAt
        this.initialisedAt = update.initialisedAt
        this.state = update.state
        this.mode = update.mode
        this._peerId = update._peerId
    }

    internal fun update(update: HMSNotifications.OnTranscriptionUpdate) {
        this.error = update.error
        this.startedAt = update.startedAt
        this.stoppedAt = update.stoppedAt
        this.updatedAt = update.updatedAt
        this.initialisedAt = update.initialisedAt
        this.state = update.state
        this.mode = update.mode
        // Only the peer's ID is kept; a null peer clears it.
        this._peerId = update.peer?.peerId
    }
}
