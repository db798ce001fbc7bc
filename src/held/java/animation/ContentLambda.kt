/*
 * Composable body for three kinds of content, chosen by kind and called with a composer and a
 * changed-flags number. Kind 0 fades content in or out. It animates alpha between 0 and 1,
 * depending on whether the transition's current and target values equal value. It then lays out a
 * box that composes onAction with value. Kind 1 registers a window effect and shows an auxiliary
 * screen. Other kinds render a dropdown menu whose expansion flag lives in a MutableState.
 */
package animation

import android.view.View
import androidx.compose.ui.graphics.graphicsLayer
import callbacks.MenuStateLambda
import com.google.android.gms.internal.clearcut.ComposeGroupHelpers
import com.renvobex.juleo.models.dataModels.components.DropdownMenuModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import dialog.DialogLayout
import dialog.ScreenCallback3
import effects.ScreenEffect
import foundation.BoxMeasurer
import functionbase.ErrorHolder
import functions.ComposableScopeFunction
import lambdas.ComposableLambdaUtil
import layout.LayoutNodeBuilder
import material.DropdownMenuContent
import node.NodeDefaults
import platform.PlatformLocals
import app.dispatch.ComposeEmptySlot
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import runtime.ComposerConstants
import app.dispatch.ComposerImpl
import runtime.ComposerUpdater
import app.dispatch.MutableState
import app.screens.BubbleContentLambda
import screens.IndentedScreenTree
import screens.showAuxiliaryScreen
import transition.AnimationSpec
import transition.AnimationSpecs
import transition.ContentScope
import transition.Converters
import ui.Alignments
import ui.ModifierBase
import kotlin.jvm.internal.Lambda

// kind 0: fading content box, kind 1: auxiliary screen, otherwise: dropdown menu
internal class ContentLambda(
  val state: Any?,
  val content: Any?,
  val value: Any?,
  val onAction: ErrorHolder,
  val kind: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    val empty = ComposerConstants.Empty
    val modifierBase = ModifierBase
    when (kind) {
      0 -> {
        val e = p1 as Composer
        val lambda = (p2 as Number)
        // The body is skipped only when the flags masked with 0xb equal 2 and the composer reports
        // that it may skip; otherwise the whole body runs.
        if ((lambda.toInt() and 0xb) == 2 && (e as ComposerImpl).skipping()) {
          e.skipToGroupEnd()
        } else {
          // Wraps content as a spec factory, which is invoked further down with the scope's
          // current segment to get the spec for the alpha animation.
          val spec = IndentedScreenTree(8, content as AnimationSpec)
          val composer = e as ComposerImpl
          composer.startReplaceableGroup(-1338768149)
          val floatCompanion = Float.Companion
          val converter = Converters.floatConverter
          composer.startReplaceableGroup(-142660079)
          val scopeState = state as ContentScope
          val current = scopeState.currentValue()
          composer.startReplaceableGroup(-438678252)
          // Example: if the transition currently shows value, alpha starts at 1, otherwise at 0;
          // with a target equal to value, alpha animates from 0 to 1, so the content fades in.
          val initialAlpha: Float = if (current == value) 1.0f else 0.0f
          composer.end(false)
          val target = scopeState.targetValueState.value
          composer.startReplaceableGroup(-438678252)
          val targetAlpha: Float = if (target == value) 1.0f else 0.0f
          composer.end(false)
          val animatedAlpha = AnimationSpecs.animateValue(
            scopeState, initialAlpha, targetAlpha,
            spec.invoke(scopeState.segment(), composer, 0) as AnimationSpec, composer
          )
          composer.end(false)
          composer.end(false)
          composer.startReplaceableGroup(-928915735)
          // The graphics layer lambda is rebuilt when the animated state object changes, or on
          // first composition when nothing is remembered yet.
          val changed = composer.changed(animatedAlpha)
          var remembered = composer.rememberedValue()
          if (changed || remembered === empty) {
            remembered = AnimationValueLambda(animatedAlpha, 0)
            composer.updateRememberedValue(remembered)
          }
          val function = remembered as Function1<Any?, Unit>
          composer.end(false)
          // The layer reads alpha from that state each time it runs, through AnimationValueLambda
          // kind 0, not from a value captured here.
          val modifier = modifierBase.graphicsLayer(function)
          composer.startReplaceableGroup(733328855)
          val measurePolicy = BoxMeasurer.rememberMeasurePolicy(Alignments.Default, false, composer)
          composer.startReplaceableGroup(-1323940314)
          val keyHash = composer.compoundKeyHash
          val compositionLocalMap = composer.currentCompositionLocalScope()
          val factory = NodeDefaults.factory
          val materializer = LayoutNodeBuilder.materializerOf(modifier)
          // Nodes are emitted only for this applier type; any other applier reaches
          // invalidApplier.
          if (composer.applier is ComposeEmptySlot) {
            composer.startNode()
            // A new layout node is created while inserting; on recomposition the existing node is
            // reused.
            if (composer.inserting) {
              composer.createNode(factory)
            } else {
              composer.useNode()
            }
            ComposeRuntime.updateNode(composer, measurePolicy, NodeDefaults.setMeasurePolicy)
            ComposeRuntime.updateNode(composer, compositionLocalMap, NodeDefaults.setCompositionLocals)
            val setKeyHash = NodeDefaults.setKeyHash
            // The key hash is written only while inserting or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
              ComposeGroupHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            // Materializes the modifier, then composes onAction with value as the box's content
            // before the groups are closed.
            ComposeGroupHelpers.materialize(0, materializer, ComposerUpdater(composer), composer, 2058660585)
            (onAction as ComposableScopeFunction).invoke(value, composer, 0)
            ComposeGroupHelpers.endGroups(composer, false, true, false, false)
          } else {
            ComposeRuntime.invalidApplier()
          }
        }
      }
      1 -> {
        val e = p1 as Composer
        val lambda = (p2 as Number)
        if ((lambda.toInt() and 0xb) == 2 && (e as ComposerImpl).skipping()) {
          e.skipToGroupEnd()
        } else {
          // The window is taken only when the view's parent is a ScreenCallback3; otherwise null
          // goes to the effect.
          val local = PlatformLocals.LocalActivityWindow
          val view = (e as ComposerImpl).consume(local)
          val parent = (view as View).parent
          val window = if (parent is ScreenCallback3) (parent as DialogLayout).window else null
          ComposeRuntime.sideEffect(ScreenEffect(20, window), e)
          // Nothing is shown while the model is null; value goes on as a no-argument function,
          // onAction as a one-argument function and content as a two-argument function.
          val model = state as AuxiliaryScreenModel?
          if (model != null) {
            val function = content as Function2<*, *, *>
            showAuxiliaryScreen(8, 0, e, model, value as Function0<*>, onAction as Function1<*, *>, function)
          }
        }
      }
      else -> {
        val e = p1 as Composer
        val lambda = (p2 as Number)
        if ((lambda.toInt() and 0xb) == 2 && (e as ComposerImpl).skipping()) {
          e.skipToGroupEnd()
        } else {
          // The state's value is read as the Boolean expansion flag, and the same state is handed
          // to the remembered lambda and to the menu body.
          val loadingState = state as MutableState<*>
          val expanded = loadingState.value as Boolean
          val model = content as DropdownMenuModel
          // The modifier is built inside out: shape from the border, then background colour, then
          // border, and padding last.
          val modifier = applyPadding(
            applyBorder(applyColor(applyShape(modifierBase, model.border), model.bgColor), model.border),
            model.padding, e, 0
          )
          val composer = e as ComposerImpl
          composer.startReplaceableGroup(1261774107)
          var remembered = composer.rememberedValue()
          // This value is remembered with no keys, so the MenuStateLambda is created on first
          // composition and reused afterwards.
          if (remembered === empty) {
            remembered = MenuStateLambda(loadingState, 2)
            composer.updateRememberedValue(remembered)
          }
          val function = remembered as Function0<*>
          composer.end(false)
          // The call passes 0L and two nulls for the optional arguments, and a composable body
          // that wraps BubbleContentLambda with the list model, onAction and the state.
          DropdownMenuContent.dropdownMenu(
            expanded, function, modifier, 0L, null, null,
            ComposableLambdaUtil.composableLambda(composer, -764683025, BubbleContentLambda(value as VListModel, onAction as Function1<*, *>, loadingState, 2)),
            composer, 1572912, 56
          )
        }
      }
    }
    // Every kind returns Unit, matching the two-argument composable function shape.
    return Unit
  }
}
