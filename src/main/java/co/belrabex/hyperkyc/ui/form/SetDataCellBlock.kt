/*
 * Builds one cell of a DynamicList grid for data index i. It adds a grid cell and creates the item
 * component from itemsGenerator inside it. The component is registered with both the list and the
 * fragment, rendered, and given any sub-components it declares. The cell's data is loaded and the
 * click handler attached last.
 */
package co.belrabex.hyperkyc.ui.form

import android.widget.LinearLayout
import co.belrabex.hyperkyc.ui.custom.DynamicListGridLayout
import co.belrabex.hyperkyc.ui.form.FormFragment.Container
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.dp

    @Suppress("UNCHECKED_CAST")
    internal class SetDataCellBlock(
        private val fragment: FormFragment,
        private val dynamicList: DynamicList,
        private val i: Int,
        private val updatedDataList: MutableList<Any>
    ) {
        suspend operator fun invoke() {
            // The list view must be a DynamicListGridLayout, otherwise this cast throws.
            val container = (dynamicList.view as DynamicListGridLayout).addCell(i)
            val itemGenerator = dynamicList.component.itemsGenerator!!
            val subCompView = fragment.createComponent(container, itemGenerator).apply {
                dynamicList.localCompList.add(this)
                fragment.compViews.add(this)
            }
            val cellData = updatedDataList[i]
            // A failure while rendering is caught and dropped, so the cell still receives its data
            // and click handler.
            runCatching {
                subCompView.render(Margin(top = 6.dp, bottom = 6.dp))
            }
            if (subCompView is Container) {
                subCompView.component.subComponents?.let { itemSubComponents ->
                    fragment.createComponents(
                        subCompView.view as LinearLayout,
                        itemSubComponents
                    ).apply {
                        fragment.renderAll(this, Margin(bottom = 12.dp))
                        subCompView.setChildCompViews(this)
                    }
                }
            }
            // Data and the click handler are set only after the whole cell, sub-components
            // included, has been built.
            dynamicList.reloadComp(subCompView, cellData)
            dynamicList.setItemGeneratorClickHandler(subCompView, cellData)
        }
    }
