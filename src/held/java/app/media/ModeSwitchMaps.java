package app.media;

import androidx.camera.core.impl.w_2;

// Lookup tables from enum ordinals to switch case numbers
public abstract class ModeSwitchMaps {
    public static final int[] $SwitchMap$media$ControlMode = new int[ControlMode.values().length];
    public static final int[] $SwitchMap$androidx$camera$core$impl$w_2;

    static {
        // The catch lets this keep working if a constant is absent from the enum at runtime.
        try {
            $SwitchMap$media$ControlMode[ControlMode.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$media$ControlMode[ControlMode.MANUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$camera$core$impl$w_2 = new int[w_2.values().length];
        try {
            $SwitchMap$androidx$camera$core$impl$w_2[w_2.READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$core$impl$w_2[w_2.NONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$camera$core$impl$w_2[w_2.FIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
