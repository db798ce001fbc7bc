/*
 * Maps TransferState ordinals to switch cases: COMPLETED gives 1, FAILED gives 2 and every other
 * state gives 0, so callers can switch on a stable int.
 */
package app.upload;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * Maps [TransferState] constants to switch case indices.
 */
public abstract class TransferStateSwitchMap {

    public static final int[] $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState;

    static {
        int[] map = new int[TransferState.values().length];
        // If the enum at run time lacks a constant, its entry stays 0 rather than breaking class
        // initialisation.
        try {
            map[TransferState.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TransferState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState = map;
    }
}
