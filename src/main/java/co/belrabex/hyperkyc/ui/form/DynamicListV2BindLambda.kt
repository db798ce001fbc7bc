/*
 * Binds each row to its item, with a click handler built from that row's holder and the list.
 */
package co.belrabex.hyperkyc.ui.form

internal class DynamicListV2BindLambda(private val dynamicList: FormFragment.DynamicListV2) :
    Function2<FormFragment.DynamicListV2.ItemVH, Any, Unit> {

    override fun invoke(h: FormFragment.DynamicListV2.ItemVH, item: Any) {
        h.bind(item, DynamicListV2ItemClickLambda(h, dynamicList))
    }

}
