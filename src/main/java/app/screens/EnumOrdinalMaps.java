/*
 * Holds lookup tables that turn an enum constant's ordinal into a small case number, so code can
 * switch on those numbers. Both tables are filled once, when the class is first loaded.
 */
package app.screens;

import com.renvobex.juleo.models.dataModels.components.OtpVerificationState;
import com.renvobex.juleo.models.dataModels.types.LayoutType;

/* Ordinal lookup tables used by switches over these enums. */
public abstract class EnumOrdinalMaps {
    /**
     * Maps OtpVerificationState ordinals to case numbers: Incorrect is 1, LimitExceeded 2,
     * MaxResendLimitExceeded 3, ExpiredUserInputCode 4 and Failure 5.
     */
    public static final int[] $SwitchMap$com$renvobex$juleo$models$dataModels$components$OtpVerificationState;
    /**
     * Maps LayoutType ordinals to case numbers: MOBILE_NUMBER is 1 and OTP_LAYOUT is 2.
     */
    public static final int[] $SwitchMap$com$renvobex$juleo$models$dataModels$types$LayoutType;

    static {
        // The array is sized to the enum's constant count, so every ordinal is a valid index.
        // Constants not listed keep 0, which reaches no numbered case.
        int[] iArr = new int[OtpVerificationState.values().length];
        // Each store is guarded separately. If a constant is missing at runtime, NoSuchFieldError
        // leaves its slot at 0 instead of failing class initialisation.
        try {
            iArr[OtpVerificationState.Incorrect.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[OtpVerificationState.LimitExceeded.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[OtpVerificationState.MaxResendLimitExceeded.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[OtpVerificationState.ExpiredUserInputCode.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[OtpVerificationState.Failure.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        $SwitchMap$com$renvobex$juleo$models$dataModels$components$OtpVerificationState = iArr;
        int[] iArr2 = new int[LayoutType.values().length];
        try {
            iArr2[LayoutType.MOBILE_NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr2[LayoutType.OTP_LAYOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e7) {
        }
        $SwitchMap$com$renvobex$juleo$models$dataModels$types$LayoutType = iArr2;
    }
}
