/*
 * defaultColor is not final, so any assignment changes it for every later reader.
 */
package app.palette;

public abstract class DefaultValues {
    public static final int defaultMode = 0;
    public static long defaultColor = ColorLongs.WHITE_100;
}
