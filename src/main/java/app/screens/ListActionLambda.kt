/*
 * Callback over an optional list whose meaning depends on the selector. Most selectors treat the
 * argument as a PlacementScope and place every Placeable in the list at 0,0, using place,
 * placeRelative or placeWithLayer. Selector 7 places Placeables at offsets paired with them.
 * Selector 3 calls each element as a function with the argument. Selector 0 and unknown selectors
 * only read one element and return null, while the rest return Unit.
 */
package app.screens

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.IntOffset

class ListActionLambda(val items: List<*>?, val selector: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (selector) {
            0 -> {
                // The numeric argument picks the index, and the element is read but not used. An
                // index outside 0 to size minus 1 throws.
                items!!.get((value as Number).toInt())
                return null
            }
            1 -> {
                val scope = value as PlacementScope
                // !! makes a null list throw here, as it does in every branch except 7.
                val list = items!!
                for (index in 0 until list.size) {
                    with(scope) { (list.get(index) as Placeable).place(0, 0) }
                }
            }
            2 -> {
                val scope = value as PlacementScope
                val list = items!!
                val lastIndex = list.lastIndex
                // 0..lastIndex covers the same indices as 0 until size, and an empty list gives
                // lastIndex -1 and no iterations.
                for (i in 0..lastIndex) {
                    with(scope) { (list.get(i) as Placeable).place(0, 0) }
                }
            }
            3 -> {
                val list = items!!
                // Each element is called in list order with the same argument, and its result is
                // discarded.
                for (i in 0 until list.size) {
                    (list.get(i) as (Any?) -> Any?).invoke(value)
                }
            }
            4 -> {
                val scope = value as PlacementScope
                val list = items!!
                for (i in 0 until list.size) {
                    // Unlike place, placeRelative mirrors the x position in right-to-left layouts.
                    with(scope) { (list.get(i) as Placeable).placeRelative(0, 0) }
                }
            }
            5 -> {
                val scope = value as PlacementScope
                val list = items!!
                for (i in 0 until list.size) {
                    // placeWithLayer places each child in its own graphics layer.
                    with(scope) { (list.get(i) as Placeable).placeWithLayer(0, 0) }
                }
            }
            6 -> {
                val scope = value as PlacementScope
                val list = items!!
                for (i in 0 until list.size) {
                    with(scope) { (list.get(i) as Placeable).place(0, 0) }
                }
            }
            7 -> {
                val scope = value as PlacementScope
                val list = items
                // Only this branch tolerates a null list, and it places nothing when the list is
                // null.
                if (list != null) {
                    for (i in 0 until list.size) {
                        val item = list.get(i) as Pair<*, *>
                        // The layer is placed at its paired offset.
                        with(scope) { (item.first as Placeable).place(item.second as IntOffset) }
                    }
                }
            }
            8 -> {
                val scope = value as PlacementScope
                val list = items!!
                for (i in 0 until list.size) {
                    with(scope) { (list.get(i) as Placeable).placeRelative(0, 0) }
                }
            }
            else -> {
                items!!.get((value as Number).toInt())
                return null
            }

        }
        // Every branch except 0 and the fallback returns Unit.
        return Unit
    }
}
