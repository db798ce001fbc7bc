/*
 * Indexes items by their key c. Each key maps to an S_2 holding the item's position, its offset
 * and its size d, where the offset is the sum of the earlier sizes, so sizes 2, 3 and 4 give
 * offsets 0, 2 and 5. b later resizes one entry and moves the entries after it.
 */
package B0

import java.util.ArrayList
import java.util.HashMap

class t0_2(
    startIndex: Int,
    items: ArrayList<Z_2>,
) {
    @JvmField
    var c = 0

    @JvmField
    val a: List<Z_2> = items

    @JvmField
    val b: Int = startIndex

    @JvmField
    val d = ArrayList<Any?>()

    @JvmField
    val e = HashMap<Any?, S_2>()

    init {
        require(startIndex >= 0) { "Invalid start index" }
        var offset = 0
        items.forEachIndexed { i, item ->
            val sz = item.d
            e[item.c] = S_2(i, offset, sz)
            offset += sz
        }
    }

    /**
     * Initializers run in declaration order, so e is already filled when this is passed to A8.f_2.
     */
    @JvmField
    val f: J8.f_2 = J8.h_2.b(A8.f_2(10, this))

    /**
     * Returns the item's offset, or -1 for an unknown key.
     */
    fun a(item: Z_2): Int = e[item.c]?.b ?: -1

    fun b(key: Int, newSize: Int): Boolean {
        e[key]?.also {
            val delta = newSize - it.c
            val offset = it.b
            it.c = newSize
            // Shift every other entry at or after this one by the size change.
            if (delta != 0) {
                // Resizing the second entry from 3 to 5 gives a delta of 2 and moves the third
                // entry from 5 to 7. Any shift that would go below 0 is skipped.
                e.forEach { (_, p) ->
                    if (p.b >= offset && p != it) {
                        val updatedOffset = p.b + delta
                        if (updatedOffset >= 0) p.b = updatedOffset
                    }
                }
            }
        } ?: return false
        return true
    }
}
