/*
 * Suspending scope extension that hands audio writing to the given recorder.
 */
package co.belrabex.hyperkyc.hvsessionrecorder

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.performRecording(
    recorder: AudioRecorder,
) {
    recorder.performAudioWriting()
}
