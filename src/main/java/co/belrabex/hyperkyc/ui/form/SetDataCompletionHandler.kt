/*
 * Runs when the set-data job ends, whether it succeeded or failed, and assigns updatedDataList to
 * the list's dataList whatever the cause.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

    internal class SetDataCompletionHandler(
        private val dynamicList: DynamicList,
        private val updatedDataList: MutableList<Any>
    ) :
        ((Throwable?) -> Unit) {
        override fun invoke(cause: Throwable?) {
            dynamicList.dataList = updatedDataList
        }
    }
