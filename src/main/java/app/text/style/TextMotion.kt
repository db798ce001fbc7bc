/*
 * Text motion value with two shared constants, where only those constants get a readable name.
 */
package app.text.style

/**
 * Defines the text motion of the text.
 */
data class TextMotion(val mode: Int, val animated: Boolean) {
    /**
     * Matching uses data-class equality, so TextMotion(2, false) prints TextMotion.Static and any
     * other mode and flag pair prints Invalid.
     */
    override fun toString(): String = when (this) {
        STATIC -> "TextMotion.Static"
        ANIMATED -> "TextMotion.Animated"
        else -> "Invalid"
    }

    companion object {
        val STATIC = TextMotion(mode = 2, animated = false)

        val ANIMATED = TextMotion(mode = 1, animated = true)
    }
}
