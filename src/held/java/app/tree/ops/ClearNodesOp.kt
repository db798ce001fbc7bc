package app.tree.ops

import app.dispatch.Applier
import app.dispatch.SlotWriter
import app.remember.RememberManager
import app.ui.screens.ApplierHelper

/**
 * Op to position the applier at the parent of group 0 and end the current group.
 */
object ClearNodesOp : ComposerOp() {
    // No parameters

    override fun execute(
        args: ClickHandlerLambda,
        applier: Applier<*>,
        slots: SlotWriter,
        rememberManager: RememberManager,
    ) {
        @Suppress("UNCHECKED_CAST")
        val nodeApplier = applier as Applier<Any?>
        // The applier is moved to the parent of group 0 before the group is closed, so the applier
        // and the writer agree on position.
        ApplierHelper.positionToParentOf(slots, nodeApplier, 0)
        slots.endGroup()
    }
}
