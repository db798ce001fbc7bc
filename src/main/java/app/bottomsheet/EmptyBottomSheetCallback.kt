/*
 * Bottom-sheet result callback that ignores its model, map and flag, for callers that need a
 * no-op.
 */
package app.bottomsheet

import com.renvobex.juleo.models.dataModels.components.BottomSheetModel

object EmptyBottomSheetCallback : Function3<BottomSheetModel, Map<*, *>?, Boolean, Unit> {
    override fun invoke(p1: BottomSheetModel, p2: Map<*, *>?, p3: Boolean) {
    }
}
