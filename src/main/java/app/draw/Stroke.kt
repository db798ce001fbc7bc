/*
 * Holds a stroke draw style's width, miter limit, cap and join codes and optional path effect,
 * with equality, hashing and text all derived from these five fields.
 */
package app.draw

import androidx.compose.ui.graphics.PathEffect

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
        // Cap and join are compared only once width and miter already match;
        // path effects compare with their own equals.
        if (width == other.width && miter == other.miter) {
            if (cap != other.cap) {
                return false
            }
            if (join != other.join) {
                return false
            }
            if (pathEffect != other.pathEffect) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Folds the fields in declaration order with multiplier 31; a null path effect contributes 0.
     */
    override fun hashCode(): Int {
        val result = width.hashCode() * 31
        val withMiter = (result + miter.hashCode()) * 31
        val withCap = (withMiter + cap.hashCode()) * 31
        val withJoin = (withCap + join.hashCode()) * 31
        return withJoin + (pathEffect?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // Codes 0 to 2 get names and any other value prints Unknown; Stroke(2f) with its defaults
        // prints Stroke(width=2.0, miter=4.0, cap=Butt, join=Miter, pathEffect=null).
        val capName = when {
            cap == 0 -> "Butt"
            cap == 1 -> "Round"
            cap == 2 -> "Square"
            else -> "Unknown"
        }
        val joinName = when {
            join == 0 -> "Miter"
            join == 1 -> "Round"
            join == 2 -> "Bevel"
            else -> "Unknown"
        }
        return "Stroke(width=$width, miter=$miter, cap=$capName, join=$joinName, pathEffect=$pathEffect)"
    }
}
