/*
 * Shared float defaults for size and spacing; the code fixes no unit for either.
 */
package app.palette;

public abstract class DefaultSizes {
    public static final float defaultSize = 40;
    public static final float defaultSpacing = 15;
}
