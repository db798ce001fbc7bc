/*
 * A font weight from 1 to 1000 that is ordered, equal and hashed by its number, with named
 * constants for common hundreds.
 */
package ui.font

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // weight < 1001 means at most 1000, so 0 and 1001 are both rejected.
        require(1 <= weight && weight < 1001) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    override operator fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight

    }

    override fun hashCode(): Int = weight

    override fun toString(): String = "FontWeight(weight=$weight)"

    companion object {
        val THIN = FontWeight(100)
        val LIGHT = FontWeight(300)
        val NORMAL = FontWeight(400)
        val MEDIUM = FontWeight(500)
        val SEMI_BOLD = FontWeight(600)
        val BOLD = FontWeight(700)
        val EXTRA_BOLD = FontWeight(800)
        val BLACK = FontWeight(900)

        /**
         * These aliases are the same instances as NORMAL and MEDIUM, so they compare both equal
         * and identical.
         */
        val REGULAR = NORMAL
        val MEDIUM_ALIAS = MEDIUM

        init {
            // All nine weights in ascending order.
            listOf(THIN, FontWeight(200), LIGHT, REGULAR, MEDIUM_ALIAS, SEMI_BOLD, BOLD, EXTRA_BOLD, BLACK)
        }
    }
}
