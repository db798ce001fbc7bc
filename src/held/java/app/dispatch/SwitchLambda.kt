/*
 * Provides one two-argument function object whose behaviour is chosen by an integer kind, with
 * captured holding the object that behaviour reads or changes. invoke casts its arguments and
 * captured to the types the selected branch expects, and most branches return Unit, while a few
 * return a value: a Boolean phase check, a saved list copy, a chained modifier or a pixel offset.
 * Branches cover snapshot-change handling that records or forwards changed states, checking list
 * items before saving, folding modifiers, alignment, screen view models receiving an action and
 * response, pointer drags, a drag-handle layout, time formatting and slider progress.
 */
package app.dispatch

import actions.SwitchAction
import box.BoxLayout
import channels.ChangeChannel
import collections.ListFactory
import collections.ListOps
import collections.SingletonLists
import com.google.android.gms.internal.clearcut.Z_2
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import content.ComposableBlock
import drag.DragState
import functions.Fn3
import geometry.Offsets
import graphics.OriginMath
import graphics.TransformPivot
import identity.IdentitySet
import layout.LayoutModifiers
import material.SheetDefaults
import material.SheetMetrics
import media.BasePlayback
import nodes.NodeSetters
import pixels.Direction
import pixels.PixelOffset
import pixels.PixelRect
import pixels.PixelSize
import player.PlaybackController
import player.PlaybackEngine
import pointer.PointerChange
import points.PointOffset
import saving.SaveScope
import screen.ScreenAction
import sliders.SliderState
import snapshots.StateObserver
import snapshots.StateSnapshot
import snapshots.TrackedState
import timepicker.SnapUnit
import timepicker.SnappedTime
import transitions.TransitionOwner
import transitions.TransitionPhase
import ui.BiasAxisAlignment
import ui.BiasBoxAlignment
import ui.BoxAlignments
import ui.ComposedUiModifier
import ui.EmptyUiModifier
import ui.UiModifier
import ui.UiModifierElement
import ui.UiModifierMaterializer
import app.navigation.VideoKycViewModel
import viewmodels.ContentScreenViewModel
import viewmodels.DetailScreenViewModel
import viewmodels.FormScreenViewModel
import viewmodels.ListScreenViewModel
import viewmodels.OverviewScreenViewModel
import app.navigation.ScreenViewModel2
import app.navigation.RapidFireViewModel
import viewmodels.StatusScreenViewModel
import viewmodels.VideoCallViewModel
import java.time.format.DateTimeFormatter
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * kind picks the branch in invoke and captured is the one object that branch acts on; both are set
 * at construction, so an instance always behaves the same way.
 */
class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as UiComposer
                if (((second as Number).toInt() and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.shouldSkip()) {
                        impl.skipToGroupEnd()
                        return Unit
                    }
                }
                throw NullPointerException()
            }
            1 -> {
                val changed = first as Set<*>
                val snapshot = second as StateSnapshot
                val scheduler = captured as RecomposeScheduler
                // States are recorded and the awaiter is taken while stateLock is held, but the
                // awaiter is resumed only after the synchronized block ends, so resumption happens
                // outside the lock.
                val awaiter = synchronized(scheduler.stateLock) {
                    // Changes are recorded only while the scheduler state is at or above Idle;
                    // below that nothing is stored and no awaiter is taken.
                    if ((scheduler.stateFlow.value as RunState) >= RunState.Idle) {
                        // An IdentitySet is read by index over its first count slots rather than
                        // through an iterator; both paths apply the same filter.
                        if (changed is IdentitySet) {
                            val items = changed.items
                            val count = changed.count
                            for (index in 0 until count) {
                                val state = items[index] as Any
                                // A state is kept when it is not a TrackedState or when
                                // isObservedBy(1) returns true; other TrackedStates are skipped.
                                if (state !is TrackedState || state.isObservedBy(1)) {
                                    scheduler.changedStates.add(state)
                                }
                            }
                        } else {
                            for (state in changed) {
                                if (state is TrackedState && !state.isObservedBy(1)) {
                                    continue
                                }
                                scheduler.changedStates.add(state)
                            }
                        }
                        scheduler.takeAwaiter()
                    } else {
                        null
                    }
                }
                awaiter?.resume(Unit)
                return Unit
            }
            2 -> {
                val changed = first as Set<*>
                val snapshot = second as StateSnapshot
                // The whole set is offered once any element is not a TrackedState or passes
                // isObservedBy(4); an empty set is never offered.
                if (changed.any { it !is TrackedState || it.isObservedBy(4) }) {
                    (captured as ChangeChannel).offer(changed)
                }
                return Unit
            }
            3 -> {
                val scope = first as SaveScope
                // The captured saver builds the list, and every non-null item must pass the scope
                // registry check; with no registry no item is checked.
                val list = (captured as Function2<Any?, Any?, Any?>).invoke(scope, second) as List<Any?>
                for (index in 0 until list.size) {
                    val item = list[index]
                    if (item != null) {
                        val registry = scope.registry
                        if (registry != null && !registry.canBeSaved(item)) {
                            throw IllegalArgumentException("item can't be saved")
                        }
                    }
                }
                // An empty list saves as null, and a non-empty one as a new ArrayList copy.
                return if (list.isNotEmpty()) ArrayList(list) else null
            }
            4 -> {
                val changed = first as Set<*>
                val snapshot = second as StateSnapshot
                // Lock-free merge: read the pending value, build the merged value, then swap with
                // compareAndSet; if another thread replaced the value first, the outer loop
                // rebuilds from the new one.
                while (true) {
                    val observer = captured as StateObserver
                    val pending = observer.pendingChanges
                    val old = pending.get()
                    // Pending changes grow from a single set to a list of sets.
                    val merged: Collection<*> = when (old) {
                        // For example, null becomes the new set itself, a set S becomes [S,
                        // changed], and a list [S, T] becomes [S, T, changed].
                        null -> changed
                        is Set<*> -> ListFactory.listOfAll(arrayOf<Set<*>>(old, changed)) as Collection<*>
                        is List<*> -> ListOps.concat(old as Collection<*>, SingletonLists.listOfOne(changed) as Iterable<*>)
                        else -> {
                            RuntimeChecks.reportError("Unexpected notification")
                            throw NullPointerException()
                        }
                    }
                    // The swap is retried only while the pending value is still the same object;
                    // once it changes, control returns to the outer loop for a rebuild.
                    do {
                        if (pending.compareAndSet(old, merged)) {
                            // drainChanges runs only after a successful swap, and when it returns
                            // true a SwitchAction of kind 18 on the observer is handed to the
                            // executor.
                            if (StateObserver.drainChanges(observer)) {
                                observer.executor.invoke(SwitchAction(18, observer))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            5 -> {
                val acc = first as UiModifier
                var element: UiModifier = second as UiModifierElement
                // A ComposedUiModifier is replaced by what its factory builds on the empty
                // modifier, materialized with the captured composer; any other element is appended
                // unchanged to the accumulated chain.
                if (element is ComposedUiModifier) {
                    val factory = element.factory as Fn3
                    val composer = captured as UiComposer
                    element = UiModifierMaterializer.materialize(
                        composer,
                        factory.invoke(EmptyUiModifier.INSTANCE, composer, 0) as UiModifier
                    )
                }
                return acc.then(element)
            }
            6 -> {
                val current = first as TransitionPhase
                val target = second as TransitionPhase
                // True only when both phases are PostExit and the owner's state is not active.
                return current == TransitionPhase.PostExit &&
                    target == TransitionPhase.PostExit &&
                    !(captured as TransitionOwner).state.active
            }
            7 -> {
                val composer = first as UiComposer
                // When the composer skips, the captured block is not rendered.
                if (((second as Number).toInt() and 0xb) == 2 && (composer as UiComposerImpl).shouldSkip()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    (captured as ComposableBlock).render(composer, 8)
                }
                return Unit
            }
            8 -> {
                val packedSize = (first as PixelSize).packed
                val direction = second as Direction
                // The low 32 bits of the packed size are aligned from 0 and become the second
                // packed component, and the first component stays 0.
                val packed = Offsets.pack(
                    0,
                    (captured as BiasAxisAlignment).align(0, (packedSize and 0xffffffffL).toInt())
                )
                return PixelOffset(packed)
            }
            9 -> {
                val packedSize = (first as PixelSize).packed
                val direction = second as Direction
                // Box alignment receives the whole packed size and the layout direction, aligning
                // from a zero size.
                val packed = (captured as BiasBoxAlignment).align(0L, packedSize, direction)
                return PixelOffset(packed)
            }
            10 -> {
                // Kinds 10 and 12 to 19 set the response and then the action on their view model;
                // kind 11 sets only the action, and kind 12 also sets the button state to ENABLED.
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as ContentScreenViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            11 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as StatusScreenViewModel
                vm.screenAction.value = action
                return Unit
            }
            12 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as FormScreenViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                vm.updateButtonState(ButtonState.ENABLED)
                return Unit
            }
            13 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as ListScreenViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            14 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as DetailScreenViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            15 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as OverviewScreenViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            16 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as ScreenViewModel2
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            17 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as RapidFireViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            18 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as VideoCallViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            19 -> {
                val action = first as ScreenAction
                val response = second as ScreenResponseObject
                val vm = captured as VideoKycViewModel
                vm.screenResponse.value = response
                vm.screenAction.value = action
                return Unit
            }
            20 -> {
                val change = first as PointerChange
                val delta = (second as PointOffset).packed
                (captured as DragState).dragBy(delta)
                return Unit
            }
            21 -> {
                val composer = first as UiComposer
                if (((second as Number).toInt() and 0xb) == 2 && (composer as UiComposerImpl).shouldSkip()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    // Builds a box whose modifier carries the sheet model's drag-handle background
                    // colour and places the default drag handle inside it.
                    val modifier = applyColor(
                        androidx.compose.foundation.layout.c_2.a,
                        (captured as BottomSheetModel).dragHandleBgColor
                    )
                    val alignment = BoxAlignments.standard
                    val impl = composer as UiComposerImpl
                    impl.startReplaceableGroup(733328855)
                    val measureRule = BoxLayout.measureRuleFor(alignment, false, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.keyHash
                    val locals = impl.currentLocals()
                    val factory = NodeSetters.factory
                    val nodeContent = LayoutModifiers.contentFor(modifier)
                    // Creating the node requires a NodeApplier; any other applier is reported and
                    // then throws.
                    if (impl.applier !is NodeApplier) {
                        ComposeHelpers.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    // While inserting, a new node is created from the factory, otherwise the
                    // existing node is reused; in both cases the measure rule and locals are
                    // updated afterwards.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeHelpers.updateNode(impl, measureRule, NodeSetters.measureRule)
                    ComposeHelpers.updateNode(impl, locals, NodeSetters.locals)
                    val keyHashSetter = NodeSetters.keyHash
                    // The key hash is written only when inserting or when the remembered value
                    // differs from it.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        Z_2.p(keyHash, impl, keyHash, keyHashSetter)
                    }
                    Z_2.q(0, nodeContent, NodeUpdater(impl), impl, 2058660585)
                    SheetDefaults.INSTANCE.dragHandle(null, 0.0f, 0.0f, null, 0L, impl, 196608, 31)
                    Z_2.s(impl, false, true, false, false)
                }
                return Unit
            }
            22 -> {
                val snappedTime = first as SnappedTime
                val unit = second as SnapUnit
                // The time is formatted as 12-hour hours and minutes followed by an AM/PM marker,
                // for example 09:05PM, and passed to the captured callback; the snap unit plays no
                // part.
                val text = snappedTime.time.format(DateTimeFormatter.ofPattern("hh:mma"))
                (captured as Function1<Any?, Any?>).invoke(text)
                return Unit
            }
            23 -> {
                val change = first as PointerChange
                val delta = (second as PointOffset).packed
                // The change is consumed only when its current and previous states differ.
                if (change.currentState != change.previousState) {
                    change.consume()
                }
                // Mostly horizontal drags seek the playback.
                if (abs(PointOffset.xOf(delta)) > abs(PointOffset.yOf(delta))) {
                    val controller = captured as PlaybackController
                    val playback = controller as BasePlayback
                    (playback as PlaybackEngine).setPlaying(false)
                    val engine = controller as PlaybackEngine
                    val position = engine.position().toFloat()
                    playback.seek(
                        5,
                        (PointOffset.xOf(delta) * 10 + position).toInt().coerceIn(0, engine.duration().toInt())
                    )
                }
                return Unit
            }
            24 -> {
                val bounds = first as PixelRect
                val child = second as PixelRect
                val baseFraction = SheetMetrics.baseFraction
                // Centre of the overlap of both rects, as a fraction of the second rect.
                var pivotY = 1.0f
                val pivotX: Float
                // A second rect wholly right of the first gives 0, wholly left gives 1, and zero
                // width gives 0. Otherwise the overlap midpoint is measured from child.left:
                // bounds 0..100 and child 50..150 overlap on 50..100, with midpoint 75, so (75 -
                // 50) / 100 gives 0.25.
                if (child.left < bounds.right) {
                    if (child.right <= bounds.left) {
                        pivotX = 1.0f
                    } else if (child.right - child.left != 0) {
                        val start = max(bounds.left, child.left)
                        pivotX = ((min(bounds.right, child.right) + start) / 2 - child.left).toFloat() /
                            (child.right - child.left)
                    } else {
                        pivotX = 0.0f
                    }
                } else {
                    pivotX = 0.0f
                }
                // Y follows the same rule, except that a second rect wholly above the first keeps
                // the initial 1 and one wholly below gives 0.
                if (child.top < bounds.bottom) {
                    if (child.bottom > bounds.top) {
                        if (child.bottom - child.top != 0) {
                            val start = max(bounds.top, child.top)
                            pivotY = ((min(bounds.bottom, child.bottom) + start) / 2 - child.top).toFloat() /
                                (child.bottom - child.top)
                        } else {
                            pivotY = 0.0f
                        }
                    }
                } else {
                    pivotY = 0.0f
                }
                (captured as ValueHolder).value = TransformPivot(OriginMath.pack(pivotX, pivotY))
                return Unit
            }
            else -> {
                // The first argument, taken as a float, is pushed to the slider's sink.
                val progress = (first as Number).toFloat()
                (second as Number).toFloat()
                (captured as SliderState).sink.push(progress)
                return Unit
            }
        }
    }
}
