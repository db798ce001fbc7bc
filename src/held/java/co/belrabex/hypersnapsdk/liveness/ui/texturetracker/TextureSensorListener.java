/*
 * Single adapter that implements four callback interfaces for a TextureFragment: phone tilt, video
 * file, camera sensor and low storage. Each callback passes straight through to a static handler
 * on the fragment. Only the file callback uses the action code, so other callbacks behave the same
 * whatever code was given.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.encoder.HyperVideoListener;
import co.belrabex.encoder.HyperVideoLowStorageExceptionListener;
import co.belrabex.hvcamera.HVMagicView;
import co.belrabex.hypersnapsdk.service.sensorbiometrics.PhoneTiltListener;
import co.belrabex.hypersnapsdk.service.sensorbiometrics.SensorData;

import java.io.File;

public final class TextureSensorListener implements PhoneTiltListener, HyperVideoListener, HVMagicView.SensorCallback, HyperVideoLowStorageExceptionListener {
    public final int action;
    public final TextureFragment fragment;

    public TextureSensorListener(TextureFragment textureFragment, int action) {
        this.action = action;
        this.fragment = textureFragment;
    }

    /**
     * The no-argument invoke serves the low-storage listener and ignores the action code.
     */
    @Override
    public void invoke() {
        TextureFragment.onLowStorage(this.fragment);
    }

    @Override
    public void invoke(File file) {
        // Code 1 reports a saved video file; every other code, including 0, reports a ready file,
        // so the code chosen at construction decides which fragment step gets the file.
        switch (this.action) {
            case 1:
                TextureFragment.onVideoFileSaved(this.fragment, file);
                return;
            default:
                TextureFragment.onVideoFileReady(this.fragment, file);
                return;
        }
    }

    /**
     * Like the tilt callback below, this goes to the fragment no matter which action code the
     * listener holds.
     */
    @Override
    public void onSensorCallback() {
        TextureFragment.handleSensorCallback(this.fragment);
    }

    @Override
    public void onSensorDataChanged(SensorData sensorData) {
        TextureFragment.handleSensorData(this.fragment, sensorData);
    }
}
