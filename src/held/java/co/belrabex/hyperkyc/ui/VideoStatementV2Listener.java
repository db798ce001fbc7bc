/*
 * Adapts a VideoStatementV2Fragment to two callback interfaces at once. An activity result
 * arriving as a Map goes to onLauncherResult, and a low-storage notice through invoke goes to
 * onLowStorageException.
 */
package co.belrabex.hyperkyc.ui;

import androidx.activity.result.ActivityResultCallback;

import co.belrabex.hyperkyc.hvsessionrecorder.VideoStatementV2LowStorageExceptionListener;

import java.util.Map;

public final class VideoStatementV2Listener implements ActivityResultCallback, VideoStatementV2LowStorageExceptionListener {
    public final VideoStatementV2Fragment fragment;

    public VideoStatementV2Listener(VideoStatementV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        // Casting to Map throws ClassCastException if the launcher delivers any other type.
        Map map = (Map) result;
        VideoStatementV2Fragment.onLauncherResult(this.fragment, map);
    }

    @Override
    public void invoke() {
        VideoStatementV2Fragment.onLowStorageException(this.fragment);
    }
}
