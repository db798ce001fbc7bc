package app.palette;

import font.FontFamilies;
import ui.font.FontWeight;

import text.TextSpec;

import theme.ShowLocationRequestAction;

import units.TextUnits;

/**
 * Holds the one default text style used wherever no style is given.
 */
public abstract class DefaultTextStyles {
    /**
     * Built once at class load and shared. The size is 16 and the line height is 24, both in
     * TextUnits, with a 0.5 letter spacing.
     */
    public static final ShowLocationRequestAction defaultTextStyle = new ShowLocationRequestAction(
            new TextSpec(
                    0,
                    TextUnits.fromInt(16),
                    FontWeight.REGULAR,
                    FontFamilies.DEFAULT,
                    TextUnits.fromDouble(0.5),
                    null,
                    0,
                    TextUnits.fromInt(24),
                    16645977
            ),
            32255
    );
}
