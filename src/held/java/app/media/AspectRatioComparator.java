/*
 * Orders items for sorting in one of two modes chosen by the constructor, with compare reading the
 * inputs kept in primary and secondary. In the aspect-ratio mode, each candidate ratio is scaled
 * into a box sized by the target ratio and checked against the box of a reference ratio. Boxes
 * that cover the reference box are preferred. In the other mode, u_2 values go last and the rest
 * are ordered by e() or by the result of a supplied k_2 call.
 */
package app.media;

import android.graphics.RectF;
import android.util.Rational;

import com.google.android.gms.internal.measurement.M1_2;
import com.google.android.gms.internal.measurement.k_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.u_2;
import com.google.firebase.messaging.n_2;

import java.util.Arrays;
import java.util.Comparator;

public final class AspectRatioComparator implements Comparator {
    // 0 compares aspect ratios against the target bounds, 1 compares measurement values
    public final int variant;
    public final Object primary;
    public final Object secondary;

    public AspectRatioComparator(k_2 function, n_2 scope) {
        this.variant = 1;
        this.primary = function;
        this.secondary = scope;
    }

    public AspectRatioComparator(Rational rational, Rational targetRatio) {
        this.variant = 0;
        // secondary must be assigned before aspectBounds runs on the next line, because
        // aspectBounds scales against it.
        this.secondary = targetRatio == null ? new Rational(4, 3) : targetRatio;
        this.primary = aspectBounds(rational);
    }

    /**
     * For rectangles anchored at the origin, as aspectBounds makes them, the overlap is the
     * smaller width times the smaller height.
     */
    public static float overlapArea(RectF rectF, RectF otherRectF) {
        return (rectF.width() < otherRectF.width() ? rectF.width() : otherRectF.width()) * (rectF.height() < otherRectF.height() ? rectF.height() : otherRectF.height());
    }

    /**
     * Returns an origin-anchored rectangle with the aspect of rational, fitted into the target
     * ratio's numerator-by-denominator box. Wider ratios keep the full width and narrower ones
     * keep the full height. With target 4:3, 16:9 gives 4 by 2.25 and 1:1 gives 3 by 3.
     */
    public RectF aspectBounds(Rational rational) {
        float floatValue = rational.floatValue();
        Rational targetRatio = (Rational) this.secondary;
        if (floatValue == targetRatio.floatValue()) {
            return new RectF(0.0f, 0.0f, targetRatio.getNumerator(), targetRatio.getDenominator());
        }
        if (rational.floatValue() > targetRatio.floatValue()) {
            return new RectF(0.0f, 0.0f, targetRatio.getNumerator(), ((float) rational.getDenominator() * targetRatio.getNumerator()) / rational.getNumerator());
        }
        return new RectF(0.0f, 0.0f, ((float) rational.getNumerator() * targetRatio.getDenominator()) / rational.getDenominator(), targetRatio.getDenominator());
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Object primary = this.primary;
        int result = -1;
        switch (this.variant) {
            case 0:
                Rational firstRatio = (Rational) first;
                Rational secondRatio = (Rational) second;
                if (firstRatio.equals(secondRatio)) {
                    return 0;
                }
                RectF firstBounds = aspectBounds(firstRatio);
                RectF secondBounds = aspectBounds(secondRatio);
                RectF targetBounds = (RectF) primary;
                boolean firstCovers = firstBounds.width() >= targetBounds.width() && firstBounds.height() >= targetBounds.height();
                boolean secondCovers = secondBounds.width() >= targetBounds.width() && secondBounds.height() >= targetBounds.height();
                // A box that covers the reference box in both dimensions sorts first, and among
                // two covering boxes the smaller area sorts first. When neither covers, the larger
                // overlap sorts first. With target and reference 4:3 (box 4 by 3), 16:9 (4 by
                // 2.25, overlap 9) against 4:1 (4 by 1, overlap 4) gives -1, so 16:9 sorts first.
                return (firstCovers && secondCovers) ? (int) Math.signum((firstBounds.height() * firstBounds.width()) - (secondBounds.height() * secondBounds.width())) : !firstCovers ? secondCovers ? 1 : -((int) Math.signum(overlapArea(firstBounds, targetBounds) - overlapArea(secondBounds, targetBounds))) : result;
            default:
                o_2 firstValue = (o_2) first;
                o_2 secondValue = (o_2) second;
                // u_2 values sort after every other value, and two u_2 values tie.
                if (firstValue instanceof u_2) {
                    if (secondValue instanceof u_2) {
                        return 0;
                    }
                    return 1;
                } else if (secondValue instanceof u_2) {
                    return -1;
                } else {
                    Object scope = this.secondary;
                    k_2 function = (k_2) primary;
                    // Without a k_2, the natural order of the e() results decides. Otherwise the
                    // k_2 is called with scope and both values, and its result, passed through
                    // M1_2.a, is truncated to int.
                    if (function == null) {
                        return firstValue.e().compareTo(secondValue.e());
                    }
                    return (int) M1_2.a(function.a((n_2) scope, Arrays.asList(firstValue, secondValue)).c());
                }
        }
    }
}
