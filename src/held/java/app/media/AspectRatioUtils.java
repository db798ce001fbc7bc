/*
 * Decides whether a resolution counts as matching an aspect ratio, allowing for sides padded up to
 * a multiple of 16. isResolutionSupported accepts an exact ratio match outright. Otherwise, for
 * large enough sizes, it hands the tolerance check to isWithinRatioRange.
 */
package app.media;

import checks.Checks;

import sizing.SizeUtils;

import android.util.Rational;
import android.util.Size;

public abstract class AspectRatioUtils {
    public static final Rational RATIO_4_3 = new Rational(4, 3);
    public static final Rational RATIO_3_4 = new Rational(3, 4);
    public static final Rational RATIO_16_9 = new Rational(16, 9);
    public static final Rational RATIO_9_16 = new Rational(9, 16);

    public static boolean isResolutionSupported(Size resolution, Rational aspectRatio, Size maxGuaranteedResolution) {
        boolean supported = false;
        if (aspectRatio != null) {
            if (!aspectRatio.equals(new Rational(resolution.getWidth(), resolution.getHeight()))) {
                // A size whose ratio is not exact is rejected when its pixel area falls below that
                // of maxGuaranteedResolution.
                if (resolution.getWidth() * resolution.getHeight() < SizeUtils.area(maxGuaranteedResolution)) {
                    return false;
                }
                int width = resolution.getWidth();
                int height = resolution.getHeight();
                Rational inverseRatio = new Rational(aspectRatio.getDenominator(), aspectRatio.getNumerator());
                // When both sides are multiples of 16, either side may carry up to 16 pixels of
                // padding. For 1920x1088 at 16:9, once past the area check, side 1072 times 16/9
                // is about 1905.8, which lies inside (1904, 1936), so the size is accepted.
                if (width % 16 == 0 && height % 16 == 0) {
                    return isWithinRatioRange(Math.max(0, height - 16), width, aspectRatio) || (isWithinRatioRange(Math.max(0, width - 16), height, inverseRatio));
                } else if (width % 16 == 0) {
                    return isWithinRatioRange(height, width, aspectRatio);
                } else {
                    if (height % 16 == 0) {
                        return isWithinRatioRange(width, height, inverseRatio);
                    }
                    return false;
                }
            }
            supported = true;
        }
        return supported;
    }

    /**
     * True when side scaled by ratio lands strictly within 16 of alignedSide, with the lower bound
     * clamped at 0. alignedSide must be a multiple of 16, and each call above passes the side
     * already tested for that.
     */
    public static boolean isWithinRatioRange(int side, int alignedSide, Rational ratio) {
        Checks.checkArgument(alignedSide % 16 == 0);
        double scaled = (double) (side * ratio.getNumerator()) / ratio.getDenominator();
        return scaled > ((double) Math.max(0, alignedSide + -16)) && scaled < ((double) (alignedSide + 16));
    }
}
