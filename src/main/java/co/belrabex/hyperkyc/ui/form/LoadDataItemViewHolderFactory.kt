/*
 * Builds the view holder for each row of a DynamicListV2 list. It binds the row view to the
 * form-list item layout and creates an item component from the list's itemsGenerator. That
 * component is rendered with a 12dp bottom margin. Its sub-components are then created inside it,
 * rendered and attached as its children, and the binding is wrapped in an ItemVH.
 */
package co.belrabex.hyperkyc.ui.form

import android.view.View
import android.widget.LinearLayout
import co.belrabex.hyperkyc.databinding.HkRvItemFormListBinding
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.d
import co.belrabex.hyperkyc.utils.extensions.dp

    internal class LoadDataItemViewHolderFactory(
        private val dynamicListV2: DynamicListV2,
        private val fragment: FormFragment
    ) : (
        (View, Int) -> DynamicListV2.ItemVH
    ) {

        override fun invoke(v: View, viewType: Int): DynamicListV2.ItemVH {
            dynamicListV2.d("loadData: vhBuilder called ")
            val binding = HkRvItemFormListBinding.bind(v).apply {
                val container = root
                // Both itemsGenerator and its subComponents are forced non-null, so a list that
                // lacks either one throws here for every row.
                val itemGenerator = dynamicListV2.component.itemsGenerator!!
                fragment.createComponent(container, itemGenerator).apply {
                    render(Margin(bottom = 12.dp))
                    val itemSubContainer = this.view as LinearLayout
                    val itemSubComponents = dynamicListV2.component.itemsGenerator!!.subComponents!!
                    fragment.createComponents(itemSubContainer, itemSubComponents).apply {
                        fragment.renderAll(this, Margin(bottom = 12.dp))
                        setChildCompViews(this)
                    }
                }

            }
            return dynamicListV2.ItemVH(binding)
        }
    }
