/*
 * Returns the same form-list item layout for every view type, so all rows share one layout.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.R

    internal object LoadDataLayoutIdProvider : (Int) -> Int {
        override fun invoke(viewType: Int): Int {
            return R.layout.hk_rv_item_form_list
        }
    }
