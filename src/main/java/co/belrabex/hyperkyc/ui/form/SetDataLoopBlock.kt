/*
 * Starts one coroutine on the main dispatcher for each entry of updatedDataList, in index order.
 * Each coroutine builds the grid cell for that index through SetDataCellBlock.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

    @Suppress("UNCHECKED_CAST")
    internal class SetDataLoopBlock(
        private val updatedDataList: MutableList<Any>,
        private val fragment: FormFragment,
        private val dynamicList: DynamicList
    ) {
        suspend operator fun invoke(coroutineScope: CoroutineScope) {
            for (i in 0 until updatedDataList.size) {
                // Lists of up to 6 items run all cells concurrently without waiting. With 7 or
                // more, for example 10 items, cells 0 to 9 are built strictly one after another,
                // and await rethrows any failure from a cell.
                coroutineScope.async(Dispatchers.Main) {
                    SetDataCellBlock(fragment, dynamicList, i, updatedDataList)()
                }.apply {
                    // With more than 6 items, each cell is finished before the next one starts
                    if (updatedDataList.size > 6)
                        await()
                }
            }
        }
    }
