package app.screens

import android.content.Context
import androidx.compose.foundation.layout.LayoutScopeInstance
import androidx.lifecycle.LifecycleOwner
import app.compose.ComposableScopeFunction
import app.dispatch.Applier
import app.dispatch.ComposableLambda
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.dispatch.ComposerImpl
import app.navigation.BottomSheetViewModel
import app.ui.layout.BoxMeasurer
import app.ui.layout.ColumnDefaults
import app.ui.layout.LayoutNodeBuilder
import app.ui.layout.MeasureHelpers
import app.ui.layout.ModifierBase
import app.ui.layout.NodeDefaults
import app.ui.layout.VerticalAlignment
import app.ui.layout.applyHeight
import app.ui.platform.AndroidCompositionLocals
import app.bottomsheet.FooterRenderer
import app.ui.screens.LoadingIndicator
import app.vlist.VlistDefaults
import com.google.android.gms.internal.clearcut.CompositeKeyHash
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState

abstract class BottomSheetScreenContent {
    companion object {
        @JvmStatic
        fun BottomSheetScreen(
            model: BottomSheetScreenModel,
            cb: ComposableScopeFunction?,
            viewModel: BottomSheetViewModel,
            onClick: Function1<*, *>,
            composer: Composer?,
            changed: Int,
            changed1: Int
        ) {
            val composerImpl = composer as ComposerImpl
            // The group key must stay stable between compositions, or the runtime treats this as a
            // different group and discards its remembered slots.
            composerImpl.startRestartGroup(-148088511)
            // Bit 2 of changed1 marks cb as left at its default.
            val callback = if ((changed1 and 2) != 0) ParameterIgnoringLambda.instance else cb
            // Keyed on model, so the load runs once per distinct model, not on every
            // recomposition.
            ComposeRuntime.effect(composerImpl, model, BottomSheetLoadEffect(viewModel, model, null))
            val response = viewModel.selectedItem.value
            // Keyed on the selected item. A new response restarts the handler, and the previous
            // one is cancelled.
            ComposeRuntime.effect(
                composerImpl,
                response,
                AutoCompleteResponseHandler(response, viewModel, null)
            )
            val context = composerImpl.consume(AndroidCompositionLocals.localContext) as Context
            // Keyed on the query value, so the toast effect reruns each time the query changes.
            ComposeRuntime.effect(
                composerImpl,
                viewModel.query.value,
                ToastMessageEffect(viewModel, context, null)
            )
            val actionHelper = viewModel.screenState.value
            // Each state branch opens its own replaceable group with a distinct key, so switching
            // between states replaces the subtree instead of reusing mismatched slots.
            if (actionHelper is BottomSheetScreenState.Loading) {
                composerImpl.startReplaceableGroup(-1807688735)
                // Defaults mask 15 marks all four arguments as defaulted, so the nulls are not
                // used as values.
                ScreenHost.ScreenContent(
                    null,
                    null,
                    null,
                    null,
                    composerImpl,
                    0,
                    15
                )
                composerImpl.endGroup(false)
            } else if (actionHelper is BottomSheetScreenState.Success) {
                composerImpl.startReplaceableGroup(-1807688650)
                val screenModel = viewModel.getScreenModel()
                val base = ModifierBase.instance
                val mƒ = base.applyShape(model.border)
                    .applyColor(model.bgColor)
                    .applyBorder(model.border)
                    .applyPadding(model.padding, composerImpl, 0)
                // A Success state with no screen model renders nothing inside the outer group, but
                // the group is still closed below.
                if (screenModel != null) {
                    composerImpl.startReplaceableGroup(-483455358)
                    val arrangement = ColumnDefaults.arrangement
                    val alignment = VerticalAlignment.columnAlignment
                    val invoke = MeasureHelpers.invoke(arrangement, alignment, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val compoundHash = composerImpl.compoundKeyHash
                    val compositionLocalMap = composerImpl.compositionLocalScope()
                    val factory = NodeDefaults.factory
                    val helper =
                        LayoutNodeBuilder.build(mƒ)
                    // The applier check is done once and reused for all three nodes. A failing
                    // check always throws before any node starts.
                    val hasApplier = composerImpl.applier is Applier<*>
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw null
                    }
                    composerImpl.startNode()
                    // A node is created only on first insertion. Later passes reuse the existing
                    // node and update its properties.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setter = NodeDefaults.setMeasurePolicy
                    ComposeRuntime.set(composerImpl, invoke, setter)
                    val setter3 = NodeDefaults.setCompositionLocalMap
                    ComposeRuntime.set(composerImpl, compositionLocalMap, setter3)
                    val setter2 = NodeDefaults.setCompositeKeyHash
                    // The key hash is written only when inserting or when the stored slot differs,
                    // which avoids a redundant write on every pass.
                    if (composerImpl.inserting || composerImpl.nextSlot() != compoundHash) {
                        CompositeKeyHash.updateKeyHash(compoundHash, composerImpl, compoundHash, setter2)
                    }
                    CompositeKeyHash.materialize(0, helper, ComposableLambda(composerImpl), composerImpl, 2058660585)
                    // The inner column fills the available height only when fullSize is exactly
                    // true. Null or false keeps the plain modifier.
                    val mƒ1 = LayoutScopeInstance.instance.constrain(
                        if (screenModel.fullSize == true) base.applyHeight() else base
                    )
                    composerImpl.startReplaceableGroup(-483455358)
                    val invoke1 = MeasureHelpers.invoke(arrangement, alignment, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val compoundHash1 = composerImpl.compoundKeyHash
                    val compositionLocalMap1 = composerImpl.compositionLocalScope()
                    val helper1 =
                        LayoutNodeBuilder.build(mƒ1)
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw null
                    }
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.set(composerImpl, invoke1, setter)
                    ComposeRuntime.set(composerImpl, compositionLocalMap1, setter3)
                    if (composerImpl.inserting || composerImpl.nextSlot() != compoundHash1) {
                        CompositeKeyHash.updateKeyHash(compoundHash1, composerImpl, compoundHash1, setter2)
                    }
                    CompositeKeyHash.materialize(
                        0,
                        helper1,
                        ComposableLambda(composerImpl),
                        composerImpl,
                        2058660585
                    )
                    val body = screenModel.body
                    val layout =
                        if (body != null) body.layout else null
                    composerImpl.startReplaceableGroup(-598659449)
                    // With no body or no layout, the list is skipped, but the group opened just
                    // above still gets closed by the following endNodeGroups.
                    if (layout != null) {
                        val invoke2 = ActionPairLambda(viewModel, callback, onClick, 0)
                        val invoke3 =
                            SelectionChangeHandler(layout, screenModel, viewModel)
                        VlistDefaults.renderVListLayout(
                            layout,
                            invoke2,
                            invoke3,
                            composerImpl,
                            8,
                            0
                        )
                    }
                    // Closes the groups opened for the inner column node. The next two closes
                    // handle the box and the outer column.
                    CompositeKeyHash.endNodeGroups(composerImpl, false, false, true, false)
                    composerImpl.endGroup(false)
                    composerImpl.startReplaceableGroup(733328855)
                    val box =
                        BoxMeasurer.measure(VerticalAlignment.boxAlignment, false, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val compoundHash2 = composerImpl.compoundKeyHash
                    val compositionLocalMap2 = composerImpl.compositionLocalScope()
                    val helper2 =
                        LayoutNodeBuilder.build(
                            base
                        )
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw null
                    }
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.set(composerImpl, box, setter)
                    ComposeRuntime.set(composerImpl, compositionLocalMap2, setter3)
                    if (composerImpl.inserting || composerImpl.nextSlot() != compoundHash2) {
                        CompositeKeyHash.updateKeyHash(compoundHash2, composerImpl, compoundHash2, setter2)
                    }
                    CompositeKeyHash.materialize(
                        0,
                        helper2,
                        ComposableLambda(composerImpl),
                        composerImpl,
                        2058660585
                    )
                    val footer = screenModel.footer
                    val buttonState = viewModel.buttonState
                    val button2 = footer?.button2
                    // The second footer button mirrors the current button state.
                    val model2 =
                        if (button2 != null) button2.copy(state = buttonState.value.toInt()) else null
                    val footer1 = screenModel.footer
                    val model3 =
                        if (footer1 != null) footer1.copy(button2 = model2) else null
                    composerImpl.startReplaceableGroup(-598657620)
                    // Agreement is recomputed on every composition. A footer without a checklist
                    // item counts as agreed, so the action is not gated.
                    if (model3 != null) {
                        if (model3.checklistItem != null) {
                            viewModel.setAgreed(model3.checklistItem.isSelected)
                        } else {
                            viewModel.setAgreed(true)
                        }
                        val invoke4 = ActionPairLambda(viewModel, callback, onClick, 1)
                        val invoke5 = FooterToggleLambda(2, viewModel, model3)
                        FooterRenderer.Footer(
                            model3,
                            invoke4,
                            invoke5,
                            composerImpl,
                            8,
                            0
                        )
                    }
                    // Two closes are needed here: one for the box opened at the box measure and
                    // one for the outer column.
                    CompositeKeyHash.endNodeGroups(composerImpl, false, false, true, false)
                    CompositeKeyHash.endNodeGroups(composerImpl, false, false, true, false)
                    composerImpl.endGroup(false)
                    composerImpl.startReplaceableGroup(-1807684436)
                    // The loading indicator is drawn after the column, so it sits above the
                    // content while the button state is LOADING.
                    if (buttonState.value == ButtonState.LOADING) {
                        LoadingIndicator.show(composerImpl, 0)
                    }
                    composerImpl.endGroup(false)
                }
                composerImpl.endGroup(false)
            } else if (actionHelper is BottomSheetScreenState.Error) {
                // Error and unknown states emit only an empty group, so nothing is shown for them.
                composerImpl.startReplaceableGroup(-1807684256)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceableGroup(-1807684191)
                composerImpl.endGroup(false)
            }
            // Runs for every state, so the lifecycle handler stays registered even while loading
            // or in error.
            ComposeRuntime.observeLifecycle(
                composerImpl.consume(AndroidCompositionLocals.localLifecycleOwner) as LifecycleOwner,
                LifecycleEventHandler.instance,
                composerImpl
            )
            // Re-run this function with the same arguments when its scope is invalidated.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The stored callback is the resolved one, with the default already applied, while
                // changed1 still carries the default bit. On rerun the callee therefore
                // substitutes the default again.
                scope.block = ScreenRecomposer(model, callback, viewModel, onClick, changed, changed1, 0)
            }
        }

    }
}
