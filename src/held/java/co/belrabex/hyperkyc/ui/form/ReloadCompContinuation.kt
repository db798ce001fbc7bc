/*
 * Resumes a suspended DynamicList.reloadComp call: when the awaited result arrives, invokeSuspend
 * stores it, sets the highest bit of label and calls reloadComp again with null arguments and
 * itself as the continuation, while result, label and the L fields carry state between
 * resumptions.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import kotlin.coroutines.jvm.internal.ContinuationImpl

    @Suppress("UNCHECKED_CAST")
    internal class ReloadCompContinuation(
        private val dynamicList: DynamicList,
        completion: kotlin.coroutines.Continuation<Any?>?
    ) : ContinuationImpl(completion as kotlin.coroutines.Continuation<kotlin.Any?>?) {
        var result: Any? = null
        var label = 0
        var `L$1`: Any? = null
        var `L$0`: Any? = null
        var `L$2`: Any? = null

        override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
            this.result = result
            this.label = this.label or Integer.MIN_VALUE
            return dynamicList.reloadComp(null, null, this)
        }
    }
