/*
 * Treats two list items as the same when their hash codes match.
 */
package co.belrabex.hyperkyc.ui.form

internal object DynamicListV2SameItemLambda: Function2<Any, Any, Boolean> {
    override fun invoke(old: Any, new: Any): Boolean {
        return old.hashCode() == new.hashCode()
    }
}
