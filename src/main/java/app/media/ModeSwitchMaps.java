/*
 * Each array is sized to its enum's constant count and filled once in the static block. Ordinals
 * that are not listed keep case number 0.
 */
package app.media;

import androidx.camera.core.impl.CameraCaptureMetaData.FlashState;

// Lookup tables from enum ordinals to switch case numbers
public abstract class ModeSwitchMaps {
    public static final int[] $SwitchMap$media$ControlMode = new int[ControlMode.values().length];
    public static final int[] $SwitchMap$androidx$camera$core$impl$CameraCaptureMetaData$FlashState;

    static {
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // throws NoSuchFieldError only for that entry and the other entries are still filled.
        try {
            $SwitchMap$media$ControlMode[ControlMode.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$media$ControlMode[ControlMode.MANUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$camera$core$impl$CameraCaptureMetaData$FlashState = new int[FlashState.values().length];
        try {
            $SwitchMap$androidx$camera$core$impl$CameraCaptureMetaData$FlashState[FlashState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$core$impl$CameraCaptureMetaData$FlashState[FlashState.NONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$core$impl$CameraCaptureMetaData$FlashState[FlashState.FIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
