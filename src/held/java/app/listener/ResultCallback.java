/*
 * Single-method callback that receives one ProcessAudioUpload result object.
 */
package app.listener;

import audio.ProcessAudioUpload;

public interface ResultCallback {
    void onResult(ProcessAudioUpload chatMessage);
}
