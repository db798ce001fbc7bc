/*
 * Pairs a width and a height Dimension with value equality: two instances are equal only when both
 * dimensions are equal. The hash combines them as 31 times the width hash plus the height hash.
 * DEFAULT uses DefaultDimension for both sides.
 */
package app.display

import app.ui.screens.Dimension

class Size2(val width: Dimension, val height: Dimension) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        val DEFAULT = Size2(DefaultDimension, DefaultDimension)
    }
}
