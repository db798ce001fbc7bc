package app.tree.ops

import app.dispatch.Anchor
import app.dispatch.Applier
import app.dispatch.Assertions
import app.dispatch.ComposeRuntime
import app.dispatch.SlotWriter
import app.internal.ResultHolder
import app.remember.RememberManager
import app.ui.screens.ApplierHelper
import app.ui.screens.OpNames

/**
 * Op to compute the effective node index at an anchor position.
 */
object EffectiveNodeIndexOp : ComposerOp(objs = 2) {
    // objs[0] = effectiveNodeIndex result holder
    // objs[1] = anchor

    override fun execute(
        args: ClickHandlerLambda,
        applier: Applier<*>,
        slots: SlotWriter,
        rememberManager: RememberManager,
    ) {
        val effectiveNodeIndexResult = args.getObject(0) as ResultHolder
        val anchor = args.getObject(1) as Anchor
        @Suppress("UNCHECKED_CAST")
        val nodeApplier = applier as Applier<Any?>
        val anchorPos = slots.anchorIndex(anchor)
        // The writer only moves forward, so the anchor must lie after the current group.
        Assertions.runtimeCheck(slots.currentGroup < anchorPos)
        ApplierHelper.positionToParentOf(slots, nodeApplier, anchorPos)
        val currentGroupStart = slots.currentGroup

        // Find the nearest enclosing group that is a node
        var groupI = slots.parent
        // Climbs parents until it reaches a node group or passes the root; -1 means no enclosing
        // node, so counting starts at group 0.
        while (groupI >= 0 && !ComposeRuntime.isNode(slots.groups, slots.groupIndexToAddress(groupI))) {
            groupI = slots.parentOf(slots.groups, groupI)
        }

        // Count nodes between that node group and the current group
        var inGroupNodes = 0
        var findFirstPos = groupI + 1
        while (findFirstPos < currentGroupStart) {
            // A group that contains the current group is entered rather than skipped. If it is a
            // node, the count restarts at zero, because indices are relative to the innermost
            // node.
            if (slots.indexInGroup(currentGroupStart, findFirstPos)) {
                // Group containing the current group
                if (ComposeRuntime.isNode(slots.groups, slots.groupIndexToAddress(findFirstPos))) {
                    inGroupNodes = 0
                }
                findFirstPos++
            } else {
                val key = slots.groupIndexToAddress(findFirstPos)
                if (ComposeRuntime.isNode(slots.groups, key)) {
                    inGroupNodes++
                } else {
                    val nodeCount = ComposeRuntime.nodeCount(slots.groups, key)
                    inGroupNodes += nodeCount
                }
                // A sibling before the current group is skipped whole by its size. It adds 1 if it
                // is a node, or else the nodes it holds.
                findFirstPos += slots.groupSize(findFirstPos)
            }
        }

        // Advance the writer to the anchor, counting nodes on the way
        while (slots.currentGroup < anchorPos) {
            // The same rule applies while the writer advances. A node group on the path to the
            // anchor is also entered on the applier, so its children become current.
            if (slots.indexInGroup(anchorPos, slots.currentGroup)) {
                // Entering a group that contains the anchor
                if (slots.currentGroup < slots.currentGroupEnd &&
                    ComposeRuntime.isNode(slots.groups, slots.groupIndexToAddress(slots.currentGroup))
                ) {
                    val node = slots.node(slots.currentGroup)
                    nodeApplier.down(node)
                    inGroupNodes = 0
                }
                slots.startGroup()
            } else {
                // Skipping a preceding sibling group - count its nodes
                val childNodes = slots.skipGroup()
                inGroupNodes += childNodes
            }
        }

        Assertions.runtimeCheck(slots.currentGroup == anchorPos)
        // The result is the anchor's index among the children of the innermost node that encloses
        // it.
        effectiveNodeIndexResult.value = inGroupNodes
    }

    override fun paramName(index: Int): String? = when {
        OpNames.matches(index, 0) -> "effectiveNodeIndexOut"
        OpNames.matches(index, 1) -> "anchor"
        else -> super.paramName(index)
    }
}
