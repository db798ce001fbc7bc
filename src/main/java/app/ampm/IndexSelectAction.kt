/*
 * Turns a wheel index into the item string for onSelect, stores that index, and returns null.
 */
package app.ampm

import androidx.compose.runtime.MutableIntState

class IndexSelectAction(
    private val onSelect: (String) -> Unit,
    private val items: List<String>,
    private val selectedIndex: MutableIntState
) : (Int) -> Int? {
    override fun invoke(index: Int): Int? {
        onSelect(items[index])
        selectedIndex.value = index
        return null
    }
}
