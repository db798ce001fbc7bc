/*
 * One ComposerOp class covers three slot-table actions, and opKind picks which one runs. The
 * companion holds one shared instance per kind, each declaring the int and object slot counts that
 * kind reads. Kind 0 builds a node, stores it at an anchored group, inserts it and moves down into
 * it. Kind 1 moves up and inserts an existing anchored node. Every other kind writes one slot of
 * the current group and sends displaced observers to the remember manager. The name methods mirror
 * these slot layouts.
 */
package app.tree.ops

import app.dispatch.Anchor
import app.dispatch.Applier
import app.dispatch.ScopeUpdate
import app.dispatch.SlotWriter
import app.dispatch.SuccessListenerAdapter
import app.remember.RememberManager
import app.ui.screens.OpNames
import app.ui.screens.OpParams
import java.util.ArrayList

/**
 * Ops for inserting nodes and updating slot values, selected by [opKind].
 */
class SlotOp(ints: Int, objs: Int, val opKind: Int) : ComposerOp(ints = ints, objs = objs) {
    companion object {
        /**
         * Int slot 0 holds the insert index, object slot 0 the factory and object slot 1 the
         * anchor.
         */
        val createNodeOp = SlotOp(ints = 1, objs = 2, opKind = 0)
        /**
         * Int slot 0 holds the insert index and object slot 0 the anchor.
         */
        val moveNodeOp = SlotOp(ints = 1, objs = 1, opKind = 1)
        /**
         * Int slot 0 holds the slot index within the current group and object slot 0 the new
         * value. Any opKind other than 0 or 1 runs this branch.
         */
        val updateValueOp = SlotOp(ints = 1, objs = 1, opKind = 2)
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(
        args: ClickHandlerLambda,
        applier: Applier<*>,
        slots: SlotWriter,
        rememberManager: RememberManager,
    ) {
        when (opKind) {
            0 -> {
                // The factory is invoked once per execution, so each run creates a new node.
                val factory = args.getObject(0) as () -> Any?
                val anchor = args.getObject(1) as Anchor
                // Create the node
                val value = factory()
                val insertIndex = args.getInt(0)
                val nodeApplier = applier as Applier<Any?>

                // The anchor is turned into a group index only when the op executes.
                val slotPos = slots.anchorIndex(anchor)
                slots.updateNode(slotPos, value)
                // The node is inserted while the applier still stands at the parent, and only then
                // does the applier move down into it.
                nodeApplier.insertTopDown(insertIndex, value)
                nodeApplier.down(value)
            }
            1 -> {
                val anchor = args.getObject(0) as Anchor
                val insertIndex = args.getInt(0)
                // The applier moves up first, so the node is inserted at insertIndex one level
                // above where the applier stood.
                applier.up()
                val nodeApplier = applier as Applier<Any?>
                // The child is read from the slot table at the anchor's group rather than built
                // again.
                val child = slots.node(slots.anchorIndex(anchor))
                nodeApplier.insertBottomUp(insertIndex, child)
            }
            else -> {
                val value = args.getObject(0)
                val slot = args.getInt(0)
                // Remember the new value if it holds an observer
                if (value is SuccessListenerAdapter) {
                    (rememberManager.remembering as ArrayList<Any?>).add(value.observer)
                }

                // Store new value
                val result = slots.set(slots.currentGroup, slot, value)

                // set returns the value it replaced. For example, if one SuccessListenerAdapter
                // replaces another, the new observer goes into remembering and the old one into
                // forgetting.
                if (result is SuccessListenerAdapter) {
                    (rememberManager.forgetting as ArrayList<Any?>).add(result.observer)
                } else if (result is ScopeUpdate) {
                    // A displaced ScopeUpdate has its owner released if one is present, and its
                    // owner and tracked collections are then cleared.
                    result.owner?.release()
                    result.owner = null
                    result.trackedInstances = null
                    result.trackedDependencies = null
                }
            }
        }
    }

    /**
     * Every kind uses only int slot 0, named insertIndex for kinds 0 and 1 and groupSlotIndex
     * otherwise.
     */
    override fun intParamName(index: Int): String? = when (opKind) {
        0 -> when {
            OpParams.matches(index, 0) -> "insertIndex"
            else -> super.intParamName(index)
        }

        1 -> when {
            OpParams.matches(index, 0) -> "insertIndex"
            else -> super.intParamName(index)
        }

        else -> when {
            OpParams.matches(index, 0) -> "groupSlotIndex"
            else -> super.intParamName(index)
        }
    }

    /**
     * Object names follow the same layouts: kind 0 has factory and groupAnchor, kind 1 has
     * groupAnchor, and the rest have value.
     */
    override fun paramName(index: Int): String? = when (opKind) {
        0 -> when {
            OpNames.matches(index, 0) -> "factory"
            OpNames.matches(index, 1) -> "groupAnchor"
            else -> super.paramName(index)
        }

        1 -> when {
            OpNames.matches(index, 0) -> "groupAnchor"
            else -> super.paramName(index)
        }

        else -> when {
            OpNames.matches(index, 0) -> "value"
            else -> super.paramName(index)
        }
    }
}
