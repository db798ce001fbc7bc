/*
 * Converts each lowercase streaming state into one HMSStreamingState value through
 * toHMSStreamingState.
 */
package live.hms.video.sdk.peerlist.models

import live.hms.video.sdk.models.enums.HMSStreamingState

enum class BeamStreamingStates{
    none,initialised,started,stopped,failed;
    fun toHMSStreamingState(): HMSStreamingState{
        return when(this){
            none -> HMSStreamingState.NONE
            // initialised maps to STARTING, the only constant whose target name differs.
            initialised -> HMSStreamingState.STARTING
            started -> HMSStreamingState.STARTED
            stopped -> HMSStreamingState.STOPPED
            failed -> HMSStreamingState.FAILED
        }
    }
}
