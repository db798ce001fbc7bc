/*
 * Handles a row click by updating the list value according to the selection mode and then running
 * the item click handler.
 */
package co.belrabex.hyperkyc.ui.form

internal class DynamicListV2ItemClickLambda(
    private val holder: FormFragment.DynamicListV2.ItemVH,
    private val dynamicList: FormFragment.DynamicListV2
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val adapterPosition = holder.adapterPosition
        // A negative position means the holder has no adapter row, so the click is ignored.
        if (adapterPosition < 0) return
        when (dynamicList.component.selectionMode) {
            "single" -> {
                dynamicList.updateValue(dynamicList.dataList[adapterPosition])
            }
            "multiple" -> {
                // Multiple mode appends to the current value when it is a mutable list and
                // otherwise starts a new list.
                val vals = (dynamicList.value as? MutableList<Any?>)
                    ?: mutableListOf()
                vals.add(dynamicList.dataList[adapterPosition])
                dynamicList.updateValue(vals)
            }
            else -> {}
        }
        // The click handler runs for every selection mode
        dynamicList.itemOnClickHandler?.let { dynamicList.processHandler(it) }
    }
}
