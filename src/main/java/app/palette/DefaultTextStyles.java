package app.palette;

import androidx.compose.material3.Typography;

/**
 * Holds the one default text style used wherever no style is given.
 */
public abstract class DefaultTextStyles {
    /**
     * Built once at class load and shared: Material's default type scale, whose body style has size
     * 16 and line height 24, with a 0.5 letter spacing, in the regular weight of the default family.
     */
    public static final Typography defaultTextStyle = new Typography();
}
