/*
 * Reads one object argument, an array of nodes, and calls down on the applier once for each
 * element, in array order. An empty array leaves the applier where it was.
 */
package app.tree.ops

import app.dispatch.Applier
import app.dispatch.SlotWriter
import app.remember.RememberManager
import app.ui.screens.OpNames

/**
 * Op to move the applier down through each of the given nodes.
 */
object ApplyNodesOp : ComposerOp(objs = 1) {
    // objs[0] = nodes (Array<Any?>)

    @Suppress("UNCHECKED_CAST")
    override fun execute(
        args: ClickHandlerLambda,
        applier: Applier<*>,
        slots: SlotWriter,
        rememberManager: RememberManager,
    ) {
        // The star-projected applier is cast so that down accepts untyped nodes taken from the
        // array.
        val nodeApplier = applier as Applier<Any?>
        val nodes = args.getObject(0) as Array<Any?>

        for (node in nodes) {
            nodeApplier.down(node)
        }
    }

    override fun paramName(index: Int): String? = when {
        // Object slot 0 is named nodes, and every other index is left to ComposerOp.
        OpNames.matches(index, 0) -> "nodes"
        else -> super.paramName(index)
    }
}
