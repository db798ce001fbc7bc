/*
 * Provides nine shared callbacks that take a bottom sheet model, an optional map and a flag, each
 * built with arity 3 and its own index.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import kotlin.jvm.internal.Lambda

class BottomSheetCallbackLambda(arity: Int, @JvmField val index: Int) :
    Lambda<Unit>(arity), (BottomSheetModel, Map<*, *>?, Boolean) -> Unit {
    /**
     * The body is empty whatever the index, so calling any of these has no effect and the index
     * only tells the instances apart.
     */
    override fun invoke(p1: BottomSheetModel, p2: Map<*, *>?, p3: Boolean) {}

    companion object {
        @JvmField
        val noOpSheetCallback0 = BottomSheetCallbackLambda(3, 0)

        @JvmField
        val noOpSheetCallback1 = BottomSheetCallbackLambda(3, 1)

        @JvmField
        val noOpSheetCallback2 = BottomSheetCallbackLambda(3, 2)

        @JvmField
        val noOpSheetCallback3 = BottomSheetCallbackLambda(3, 3)

        @JvmField
        val noOpSheetCallback4 = BottomSheetCallbackLambda(3, 4)

        @JvmField
        val noOpSheetCallback5 = BottomSheetCallbackLambda(3, 5)

        @JvmField
        val noOpSheetCallback6 = BottomSheetCallbackLambda(3, 6)

        @JvmField
        val noOpSheetCallback7 = BottomSheetCallbackLambda(3, 7)

        @JvmField
        val noOpSheetCallback8 = BottomSheetCallbackLambda(3, 8)
    }
}
