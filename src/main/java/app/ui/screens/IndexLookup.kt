/*
 * Resolves a key's position in a list, preferring the given index, and extracts five-bit fields.
 */
package app.ui.screens

fun findIndex(index: Int, key: Any?, keys: List<Any?>): Int {
    return when {
        key == null || keys.size == 0 -> index
        index < keys.size && key == keys[index] -> index
        else -> {
            val returnIndex = keys.indexOf(key)
            if (returnIndex != -1) returnIndex else index
        }
    }
}

fun extractBits(i: Int, n: Int): Int {
    // The result always lies in 0..31.
    return (i shr n) and 0x1F
}
