/*
 * Holds two independent routines. buildQuirks checks the camera's hardware level and lens facing,
 * along with the Build device, brand, model and SDK values. For each rule that matches, it appends
 * one quirk object, in a fixed order, and wraps the list in a QuirkSet. searchBeyondBounds climbs
 * the modifier tree from a focus target to the nearest focus target ancestor. Unless that ancestor
 * shares the same beyond-bounds layout local, it then widens a laid-out index interval one item at
 * a time, remeasuring and calling the supplied block after each step until the block returns a
 * value or content runs out.
 */
package app.ui

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import androidx.compose.ui.node.LayoutNode
import camera.QuirkSet
import collection.ItemVector
import compat.CharacteristicsCompat
import focus.FocusTarget
import kotlin.jvm.internal.Ref
import layout.beyondBoundsLayoutLocal
import lazylayout.BeyondBoundsNode
import lazylayout.BeyondBoundsScopeImpl
import lazylayout.Interval
import nodes.DelegatingNode
import nodes.popNode
import nodes.requireLayoutNode
import quirk.BackCameraPrefixQuirk
import quirk.BackCameraQuirk
import quirk.BackModelQuirk
import quirk.DeviceNameQuirk
import quirk.FrontExactModelQuirk
import quirk.FrontModelListQuirk
import quirk.FrontModelQuirk
import quirk.LegacyCameraQuirk
import quirk.LegacyCharacteristicsQuirk
import quirk.LegacyDeviceQuirk
import quirk.LegacyHardwareQuirk
import quirk.LegacyLevelQuirk
import quirk.LegacyModeQuirk
import quirk.ModelListQuirk
import quirk.MotoSamsungModelQuirk
import quirk.RearCameraQuirk
import quirk.SamsungFrontCameraQuirk
import ui.ModifierNode
import java.util.Locale

/**
 * Collects the device-specific camera workarounds that apply to the given camera.
 */
object CameraQuirks {
    /**
     * Every check runs independently, so one camera can collect several quirks. Six of the checks
     * test for the LEGACY hardware level, so a legacy camera always gets those six.
     */
    fun buildQuirks(characteristics: CharacteristicsCompat): QuirkSet {
        val quirks = ArrayList<Any>()
        // Read once and reused by every legacy check below; a null value fails all of them, so no
        // legacy quirk is added.
        val supportedHardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)

        if (supportedHardwareLevel != null && supportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            quirks.add(LegacyLevelQuirk(characteristics))
        }
        characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)

        // Matches on Build.DEVICE rather than the model, lowercased, and does not depend on lens
        // facing.
        if (DeviceNameQuirk.DEVICES.contains(Build.DEVICE.lowercase(Locale.US))) {
            quirks.add(DeviceNameQuirk())
        }

        // The model is lowercased before lookup, so only lowercase entries in MODELS can match;
        // LENS_FACING is read only after the model matches.
        if (FrontModelQuirk.MODELS.contains(Build.MODEL.lowercase(Locale.US))) {
            val direction = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (direction == CameraCharacteristics.LENS_FACING_FRONT) {
                quirks.add(FrontModelQuirk())
            }
        }

        if (supportedHardwareLevel != null &&
            supportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        ) {
            quirks.add(LegacyCharacteristicsQuirk(characteristics))
        }
        // These lookups uppercase the model, unlike the lowercase lists, so entries in
        // BackCameraQuirk.MODELS and RearCameraQuirk.MODELS must be uppercase to match.
        if (BackCameraQuirk.MODELS.contains(
                Build.MODEL.uppercase(Locale.US)
            )
        ) {
            val direction = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (direction == CameraCharacteristics.LENS_FACING_BACK) {
                quirks.add(BackCameraQuirk())
            }
        }
        if (RearCameraQuirk.MODELS.contains(
                Build.MODEL.uppercase(Locale.US)
            )
        ) {
            val direction = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (direction == CameraCharacteristics.LENS_FACING_BACK) {
                quirks.add(RearCameraQuirk())
            }
        }
        // Three exact brand and model pairs, compared case-insensitively, independent of lens
        // facing and hardware level.
        if (("motorola".equals(Build.BRAND, ignoreCase = true) && "MotoG3".equals(
                Build.MODEL,
                ignoreCase = true
            )) || ("samsung".equals(Build.BRAND, ignoreCase = true) && "SM-G532F".equals(
                Build.MODEL,
                ignoreCase = true
            )) || ("samsung".equals(Build.BRAND, ignoreCase = true) && "SM-J700F".equals(
                Build.MODEL,
                ignoreCase = true
            ))
        ) {
            quirks.add(MotoSamsungModelQuirk())
        }

        // The first prefix that matches ends the loop whether or not the lens faces back, so at
        // most one BackCameraPrefixQuirk is added even if several prefixes match the model.
        for (prefix in BackCameraPrefixQuirk.PREFIXES) {
            if (Build.MODEL.uppercase(Locale.US).startsWith(prefix)) {
                val charValue = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (charValue == CameraCharacteristics.LENS_FACING_BACK) {
                    quirks.add(BackCameraPrefixQuirk())
                }
                break
            }
        }

        // The brand is compared case-insensitively, and the quirk applies only below SDK 33 and
        // only to the front lens.
        if (Build.BRAND.equals(
                "SAMSUNG",
                ignoreCase = true
            ) && Build.VERSION.SDK_INT < 33
        ) {
            val direction = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (direction == CameraCharacteristics.LENS_FACING_FRONT) {
                quirks.add(SamsungFrontCameraQuirk())
            }
        }

        // Legacy devices quirks
        if (supportedHardwareLevel != null
            && supportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        ) {
            quirks.add(LegacyHardwareQuirk())
        }

        if (supportedHardwareLevel != null
            && supportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        ) {
            quirks.add(LegacyDeviceQuirk())
        }

        if (supportedHardwareLevel != null
            && supportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        ) {
            quirks.add(LegacyCameraQuirk())
        }

        // The && short-circuits, so lens facing is read only for listed models.
        val frontModelMatch = ModelListQuirk.FRONT_MODELS.contains(Build.MODEL.lowercase(Locale.US))
            && characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
        val modelMatch = ModelListQuirk.MODELS.contains(Build.MODEL.lowercase(Locale.US))
        // If the model is in both lists, the quirk is still added only once; the MODELS match
        // applies whatever the lens facing.
        if (frontModelMatch || modelMatch) {
            quirks.add(ModelListQuirk())
        }

        if (BackModelQuirk.MODELS.contains(Build.MODEL.lowercase(Locale.US))
            && characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
        ) {
            quirks.add(BackModelQuirk())
        }

        if (FrontModelListQuirk.MODELS.contains(Build.MODEL.lowercase(Locale.US))
            && characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
        ) {
            quirks.add(FrontModelListQuirk())
        }

        if (supportedHardwareLevel != null
            && supportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        ) {
            quirks.add(LegacyModeQuirk())
        }


        // An exact match against the uppercased model, so MODELS entries must be uppercase.
        if (FrontExactModelQuirk.MODELS.any { Build.MODEL.uppercase(Locale.US) == it }) {
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                quirks.add(FrontExactModelQuirk())
            }
        }

        // Quirks keep the order in which they were added; when nothing matches, the set is built
        // from an empty list.
        return QuirkSet(quirks)
    }
}

/**
 * Runs [block] on the beyond-bounds layout of [focusTarget], growing the laid out interval
 * in the given focus [direction] until [block] returns a result or no more content is left.
 * Returns null when the nearest focus target ancestor uses the same beyond-bounds layout.
 */
fun searchBeyondBounds(focusTarget: FocusTarget, direction: Int, block: (Any) -> Any?): Any? {
    val startNode = focusTarget.node
    // An unattached target throws IllegalStateException before any tree walk or layout work.
    if (!startNode.isAttached) {
        throw IllegalStateException("visitAncestors called on an unattached node".toString())
    }
    // Starting at the parent means focusTarget itself is never treated as its own ancestor.
    var node: ModifierNode? = startNode.parent
    var layoutNode: LayoutNode? = requireLayoutNode(focusTarget)
    var ancestor: FocusTarget? = null
    // Walk up to the nearest focus target ancestor (node kind mask 0x400)
    search@ while (layoutNode != null) {
        // The chain of this layout node is scanned only when the head's childKindSet has the focus
        // target bit; otherwise the walk moves straight to the next layout node.
        if ((layoutNode.F0.head.childKindSet and 0x400) != 0) {
            while (node != null) {
                if ((node.kindSet and 0x400) != 0) {
                    // Depth-first search through delegates: the first matching delegate replaces
                    // candidate in place, while any further ones, plus candidate itself, go onto a
                    // stack that is created lazily with room for 16.
                    var candidate: ModifierNode? = node
                    var stack: ItemVector<ModifierNode>? = null
                    while (candidate != null) {
                        // The first FocusTarget found ends the whole search through the labelled
                        // break.
                        if (candidate is FocusTarget) {
                            ancestor = candidate
                            break@search
                        }
                        if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingNode) {
                            var delegate = candidate.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x400) != 0) {
                                    count++
                                    if (count == 1) {
                                        candidate = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = ItemVector(arrayOfNulls<ModifierNode>(16))
                                        }
                                        if (candidate != null) {
                                            stack.add(candidate)
                                            candidate = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // With exactly one matching delegate, candidate already points at it,
                            // so it is examined next without popping the stack.
                            if (count == 1) {
                                continue
                            }
                        }
                        candidate = popNode(stack)
                    }
                }
                // Moves toward the head within the same layout node.
                node = node.parent
            }
        }
        layoutNode = layoutNode.q()
        // Scanning resumes from the tail of the next layout node's chain; the walk ends once
        // layoutNode becomes null.
        node = layoutNode?.F0?.tail
    }

    if (ancestor != null) {
        // Compared with ==, so when an ancestor exists and both locals are null, the function also
        // returns null without calling block.
        if (ancestor.readLocal(beyondBoundsLayoutLocal) == focusTarget.readLocal(beyondBoundsLayoutLocal)) {
            return null
        }
    }

    var result: Any? = null
    val beyondBoundsLayout = focusTarget.readLocal(beyondBoundsLayoutLocal)
    // With no beyond-bounds layout, block is never called and the result is null.
    if (beyondBoundsLayout != null) {
        // Map the focus direction to the layout direction of the beyond-bounds layout
        val layoutDirection = when (direction) {
            5 -> 5
            6 -> 6
            3 -> 3
            4 -> 4
            1 -> 2
            2 -> 1
            else -> throw IllegalStateException("Unsupported direction for beyond bounds layout".toString())
        }
        // Unchecked cast: any other implementation fails with ClassCastException.
        val beyondBoundsNode = beyondBoundsLayout as BeyondBoundsNode
        val state = beyondBoundsNode.state
        // With no items or nothing visible, block runs once with the empty scope, and no interval
        // is registered or remeasured.
        if (state.itemCount > 0 && state.hasVisibleItems) {
            // Growth starts from the last placed index going forward, or from the first placed
            // index going backward.
            val startIndex = if (beyondBoundsNode.isForward(layoutDirection)) {
                state.lastPlacedIndex
            } else {
                state.firstPlacedIndex
            }
            // The scope receives this ref rather than an Interval, while the loop keeps swapping
            // the Interval it holds.
            val interval = Ref.ObjectRef<Interval>()
            val info = beyondBoundsNode.info
            val initial = Interval(startIndex, startIndex)
            val intervals = info.intervals
            intervals.add(initial)
            interval.element = initial
            // Each pass grows the interval by one index: starting at 7, forward gives [7,8] then
            // [7,9], and backward gives [6,7]. If hasMoreContent is false at once, block never
            // runs and the result stays null.
            while (result == null && beyondBoundsNode.hasMoreContent(interval.element, layoutDirection)) {
                val current = interval.element
                var start = current.start
                val forward = beyondBoundsNode.isForward(layoutDirection)
                var end = current.end
                if (forward) {
                    end++
                } else {
                    start--
                }
                val expanded = Interval(start, end)
                // The new interval is added before the old one is removed, so info.intervals holds
                // an entry for this search at every step.
                intervals.add(expanded)
                intervals.remove(interval.element)
                interval.element = expanded
                state.remeasure()
                result = block(BeyondBoundsScopeImpl(beyondBoundsNode, interval, layoutDirection))
            }
            // Runs whether block found a result or content ran out, dropping the extra items from
            // the next measure.
            intervals.remove(interval.element)
            state.remeasure()
        } else {
            result = block(BeyondBoundsNode.emptyScope)
        }
    }
    return result
}
