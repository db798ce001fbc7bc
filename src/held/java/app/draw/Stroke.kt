package app.draw

import app.graphics.PathEffect
import app.graphics.PathFactory
import app.util.KotlinStrings
import com.google.android.gms.internal.clearcut.Z_2

/**
 * Equality and hashing cover all five properties; toString maps cap and join codes to names for
 * display only.
 */
class Stroke(
    val width: Float,
    val miter: Float = 4F,
    val cap: Int = 0,
    val join: Int = 0,
    val pathEffect: PathEffect? = null,
) : DrawStyle() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Stroke) {
            return false
        }
        // Cap and join are compared through PathFactory only once width and miter already match;
        // path effects compare with their own equals.
        if (width == other.width && miter == other.miter) {
            if (!PathFactory.capEquals(cap, other.cap)) {
                return false
            }
            if (!PathFactory.joinEquals(join, other.join)) {
                return false
            }
            if (pathEffect != other.pathEffect) {
                return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Hash chains width, miter, cap and join with multiplier 31; a null pathEffect adds 0.
        val result = width.hashCode() * 31
        val withMiter = Z_2.b(miter, result, 31)
        val withCap = KotlinStrings.combineHash(cap, withMiter, 31)
        val withJoin = KotlinStrings.combineHash(join, withCap, 31)
        return withJoin + (pathEffect?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // Codes outside 0..2 print as "Unknown" rather than failing.
        val capName = when {
            PathFactory.capEquals(cap, 0) -> "Butt"
            PathFactory.capEquals(cap, 1) -> "Round"
            PathFactory.capEquals(cap, 2) -> "Square"
            else -> "Unknown"
        }
        val joinName = when {
            PathFactory.joinEquals(join, 0) -> "Miter"
            PathFactory.joinEquals(join, 1) -> "Round"
            PathFactory.joinEquals(join, 2) -> "Bevel"
            else -> "Unknown"
        }
        return "Stroke(width=$width, miter=$miter, cap=$capName, join=$joinName, pathEffect=$pathEffect)"
    }
}
