/*
 * Click callback for one generated cell: it pushes the data captured when the handler was made
 * into the list as its component value.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

    @Suppress("UNCHECKED_CAST")
    internal class SetItemGeneratorClickHandlerBlock(
        private val dynamicList: DynamicList,
        private val cellData: Any?
    ) : () -> Unit {
        override fun invoke() {
            dynamicList.updateComponentValue(cellData)
        }
    }
