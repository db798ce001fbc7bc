/*
 * Maps each lowercase recording state to one HMSRecordingState value.
 */
package live.hms.video.sdk.peerlist.models

import live.hms.video.sdk.models.enums.HMSRecordingState

enum class BeamRecordingStates{
    none,initialised,paused,resumed,started,stopped,failed;
    fun toHMSRecordingState(): HMSRecordingState{
        return when(this){
            none -> HMSRecordingState.NONE
            // Only initialised maps to a differently named value, STARTING; the when covers every
            // constant, so it needs no else branch.
            initialised -> HMSRecordingState.STARTING
            paused -> HMSRecordingState.PAUSED
            resumed -> HMSRecordingState.RESUMED
            started -> HMSRecordingState.STARTED
            stopped -> HMSRecordingState.STOPPED
            failed -> HMSRecordingState.FAILED
        }
    }
}
