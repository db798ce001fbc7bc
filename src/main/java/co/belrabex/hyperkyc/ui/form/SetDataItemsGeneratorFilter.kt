/*
 * Tests whether a component view was made from the list's item generator by comparing its
 * component id with the itemsGenerator id, which is null when the list has no generator.
 */
package co.belrabex.hyperkyc.ui.form

import android.view.View
import co.belrabex.hyperkyc.ui.form.FormFragment.CompView
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

    internal class SetDataItemsGeneratorFilter(private val dynamicList: DynamicList) :
        ((CompView<out View, out Any>) -> Boolean) {
        override fun invoke(it: CompView<out View, out Any>): Boolean {
            return it.component.id == dynamicList.component.itemsGenerator?.id
        }
    }
