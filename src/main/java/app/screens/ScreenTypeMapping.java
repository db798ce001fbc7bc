/*
 * Builds a lookup table once, at class load, from each ScreenType ordinal to a small case number
 * from 1 to 12, so that a switch over ScreenType can branch on an int. Constants not listed here
 * keep the default value 0.
 */
package app.screens;

import com.renvobex.juleo.models.dataModels.types.ScreenType;

public abstract class ScreenTypeMapping {
    /**
     * The array is indexed by ScreenType.ordinal() and sized from values(), so every constant has
     * a slot; for example, the slot at INFO_SCREEN.ordinal() holds 4.
     */
    public static final int[] $SwitchMap$com$renvobex$juleo$models$dataModels$types$ScreenType;

    static {
        int[] switchMap = new int[ScreenType.values().length];
        // Each assignment has its own try. A constant missing from the ScreenType loaded at run
        // time throws NoSuchFieldError, and this skips only that entry instead of failing class
        // initialization.
        try {
            switchMap[ScreenType.QUESTION_SCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.LOGIN_SCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.CHECKOUT_SCREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.INFO_SCREEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.EMAIL_SCREEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.EVENTS_SCREEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.EVENT_LIST_SCREEN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.VERIFICATION_SCREEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.RAPID_FIRE_SCREEN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.LOUNGE_SCREEN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.PROFILE_SCREEN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ScreenType.MEDIA_PICKER_SCREEN.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renvobex$juleo$models$dataModels$types$ScreenType = switchMap;
    }
}
