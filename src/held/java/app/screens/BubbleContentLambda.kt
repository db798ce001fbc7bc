/*
 * Renders one of three composable bodies, picked by variant, and draws its inputs from the three
 * captured values. Variant 0 registers a remembered side effect and shows an auxiliary screen
 * taken from a view model. Variant 1 lays out an animated chat bubble: a drawn outline, optional
 * title, subtitle and list, and an optional lamp image below it. Any other variant shows a
 * vertical list inside a dropdown menu. Each body casts invoke's scope, composer and flag
 * arguments and the captured values to the types it needs, so a wrong capture fails with a
 * ClassCastException. Every group or node a body opens on the composer is closed in reverse order
 * before it returns.
 */
package app.screens

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.animation.AnimatedVisibilityScope
import app.animation.DrawPathLambda
import app.bubble.BubbleLayerBlock
import app.bubble.BubblePathShape
import app.canvas.CanvasComposable
import app.dispatch.Applier
import app.dispatch.ComposeDefaults
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.dispatch.ComposerImpl
import app.dispatch.MutableState
import app.dispatch.SkippableUpdater
import app.effects.AlphaModifier
import app.ui.OffsetFactory
import app.effects.ScaleModifier
import app.ui.ShadowModifier
import app.functions.ComposableScopeFunction
import app.geometry.PackedOffset
import app.geometry.Rect2
import app.graphics.PathFactory
import app.graphics.PathHolder
import app.layout.Arrangements
import app.layout.BoxMeasurer
import app.layout.BoxWithConstraintsScope
import app.layout.DropdownMenuScope
import app.layout.RowColumnMeasurer
import app.location.DimensionConverter
import app.measure.LayoutMaterializer
import app.modifier.Alignments
import app.modifier.EmptyModifier
import app.navigation.LoginViewModel
import app.node.NodeOperations
import app.palette.DefaultSizes
import app.platform.EffectTarget
import app.ui.selection.DropdownItemCallback
import app.ui.screens.SpacerComposable
import app.textfield.ComponentRenderer
import app.textfield.ImageComponent
import app.unit.Density
import app.unit.DpValue
import app.unit.LayoutConstraints
import app.vlist.VListComposables
import com.google.android.gms.internal.clearcut.Z_2
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.getAlignment
import com.renvobex.juleo.models.dataModels.properties.tweenAlpha
import com.renvobex.juleo.models.dataModels.properties.tweenRotation
import com.renvobex.juleo.models.dataModels.properties.tweenScale
import com.renvobex.juleo.models.dataModels.properties.tweenTranslationXdP
import com.renvobex.juleo.models.dataModels.properties.tweenTranslationYdP
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import kotlin.jvm.internal.Lambda

/** Composable body with three captured values; [variant] selects which body runs. */
class BubbleContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val variant: Int
) : Lambda<Any?>(3), ComposableScopeFunction {
    /**
     * p1 is the receiver scope, p2 the Composer and p3 an Int of change flags, and every branch
     * returns Unit. The variant is fixed at construction, so one instance always runs the same
     * branch. Every value other than 0 or 1 falls to the dropdown body.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each remember step below compares rememberedValue() by identity against this sentinel to
        // tell a never-filled slot from a stored value.
        val empty = ComposeDefaults.empty
        when (variant) {
            0 -> {
                // The scope is only cast and never used, but the cast still fails if another
                // receiver type is passed.
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // The group around the remembered effect is closed before sideEffect is called, so
                // the remember slot keeps the same position on each recomposition.
                composerImpl.startReplaceableGroup(-769848480)
                val effectTarget = first as EffectTarget
                val targetChanged = composerImpl.changed(effectTarget)
                var effect = composerImpl.rememberedValue()
                // The effect lambda is rebuilt only when the target differs from the previous
                // composition or the slot is still empty. Otherwise the stored instance is reused.
                if (targetChanged || effect === empty) {
                    effect = EffectLambda(3, effectTarget)
                    composerImpl.updateRememberedValue(effect)
                }
                val effectFunction = effect as Function0<*>
                composerImpl.end(false)
                ComposeRuntime.sideEffect(effectFunction, composerImpl)
                val viewModel = second as LoginViewModel
                // When no auxiliary screen is set, this body only registers the effect and renders
                // nothing else.
                val auxiliaryScreen = viewModel.auxiliaryScreen.value as AuxiliaryScreenModel?
                if (auxiliaryScreen != null) {
                    // The callbacks are new objects on every composition. second must be the same
                    // view model used above, and third must be a Context.
                    AuxiliaryScreen.render(
                        8, 2, composerImpl, auxiliaryScreen,
                        AuxiliaryScreenCallback(viewModel, 0),
                        AuxiliaryScreenContextCallback(viewModel, third as Context, 0),
                        null
                    )
                }
                return Unit
            }
            1 -> {
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                // Low flag bits are filled in only when the caller left them zero. Example:
                // changed = 0 and an unchanged scope gives dirty = 2, and a changed scope gives
                // dirty = 4.
                val changed = (p3 as Number).toInt()
                val spacing = DefaultSizes.defaultSpacing
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2) else changed
                // Skipping needs both bits 16 and 2 set under mask 0x5b (binary 1011011). Example:
                // dirty = 18 while skipping skips the whole body, but dirty = 2 or 20 composes.
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val widthConstraints = scope.constraints
                    val hasBoundedWidth = LayoutConstraints.hasBoundedWidth(widthConstraints)
                    val scopeDensity = scope.density
                    // With unbounded width maxWidth becomes infinite, and so do halfWidth and the
                    // bubble centre's x below, so this body expects a bounded width.
                    val maxWidth = if (hasBoundedWidth) {
                        scopeDensity.toDp(LayoutConstraints.maxWidth(widthConstraints))
                    } else {
                        Float.POSITIVE_INFINITY
                    }
                    val heightConstraints = scope.constraints
                    if (LayoutConstraints.hasBoundedHeight(heightConstraints)) {
                        scopeDensity.toDp(LayoutConstraints.maxHeight(heightConstraints))
                    }
                    val model = first as ChatBubbleModel
                    // radius and centerY come from the model in dp, converted through
                    // responsiveDp, and set the bubble's size and vertical position.
                    val radius = DimensionConverter.responsiveDp(model.radius, composer)
                    val two = 2f
                    val halfWidth = maxWidth / two
                    val centerY = DimensionConverter.responsiveDp(model.centerY, composer)
                    // Each tween call receives the composer, so all of them run unconditionally
                    // and in a fixed order on every composition.
                    val bubbleRotation = (tweenRotation(model.bubbleAnimation, composer, 0).value as Number).toFloat()
                    val bubbleOffsetX = (tweenTranslationXdP(model.bubbleAnimation, composer, 0).value as DpValue).value
                    val bubbleOffsetY = (tweenTranslationYdP(model.bubbleAnimation, composer, 0).value as DpValue).value
                    val lampOffsetX = (tweenTranslationXdP(model.genieLampAnimation, composer, 0).value as DpValue).value
                    val lampOffsetY = (tweenTranslationYdP(model.genieLampAnimation, composer, 0).value as DpValue).value
                    val lampScale = (tweenScale(model.genieLampAnimation, composer, 0).value as Number).toFloat()
                    val textAlpha = (tweenAlpha(model.textAnimation, composer, 0).value as Number).toFloat()
                    val textOffsetX = (tweenTranslationXdP(model.textAnimation, composer, 0).value as DpValue).value
                    val textOffsetY = (tweenTranslationYdP(model.textAnimation, composer, 0).value as DpValue).value
                    // The circle's bottom edge lies at centerY + radius, so the bubble box height
                    // ends exactly at the circle's bottom. Example: radius 80 and centerY 100 give
                    // 180 dp.
                    val totalHeight = radius + centerY
                    val density = second as Density
                    // The circle centre, in pixels, sits at half the available width and at
                    // centerY from the top.
                    val center = OffsetFactory.create(density.toPx(halfWidth), density.toPx(centerY))
                    val radiusPx = density.toPx(radius)
                    // The tail is 15 dp tall and 17 dp wide. At density 2 that is 30 px by 34 px,
                    // with 17 px on each side of the centre.
                    val tailHeightPx = density.toPx(15f)
                    val tailWidthPx = density.toPx(17f)
                    // Bubble outline: an almost full circle with a tail hanging below it
                    val left = PackedOffset.x(center) - radiusPx
                    val top = PackedOffset.y(center) - radiusPx
                    val right = PackedOffset.x(center) + radiusPx
                    val bottom = PackedOffset.y(center) + radiusPx
                    // Example: centre (200, 150) px and radius 100 px give bounds left 100, top
                    // 50, right 300, bottom 250.
                    val bounds = Rect2(left, top, right, bottom)
                    val bubblePath = PathFactory.obtain()
                    PathHolder.checkRect(bounds)
                    // The RectF is created lazily on the path holder and then reused on later
                    // calls.
                    if (bubblePath.rect == null) {
                        bubblePath.rect = RectF()
                    }
                    val arcBounds = bubblePath.rect
                    arcBounds!!.set(left, top, right, bottom)
                    val ovalBounds = bubblePath.rect
                    val path: Path = bubblePath.path
                    // addArc measures degrees clockwise from the positive x axis. Starting at
                    // -269° (91°) and sweeping 358° ends at 449° (89°), which leaves a 2° gap at
                    // the bottom centre where the tail joins.
                    path.addArc(ovalBounds!!, -269f, 358f)
                    val centerX = PackedOffset.x(center)
                    val halfTailWidth = tailWidthPx / two
                    val tailRight = OffsetFactory.create(centerX + halfTailWidth, bottom)
                    val tailLeft = OffsetFactory.create(PackedOffset.x(center) - halfTailWidth, bottom)
                    val tailTip = OffsetFactory.create(PackedOffset.x(center), bottom + tailHeightPx)
                    val rightControl = OffsetFactory.create(PackedOffset.x(center) + halfTailWidth, bottom)
                    val tipX = PackedOffset.x(center)
                    val tailMidY = tailHeightPx / two + bottom
                    val tipControl = OffsetFactory.create(tipX, tailMidY)
                    val leftMidControl = OffsetFactory.create(PackedOffset.x(center) - halfTailWidth, tailMidY)
                    val leftControl = OffsetFactory.create(PackedOffset.x(center) - halfTailWidth, bottom)
                    // The tail is a separate contour that starts at its right foot on the circle's
                    // bottom. Continuing the example: (217, 250).
                    bubblePath.moveTo(PackedOffset.x(tailRight), PackedOffset.y(tailRight))
                    // The curve runs to the tip (200, 280) with control points (217, 250) and
                    // (200, 265), the second at half the tail height.
                    bubblePath.path.cubicTo(
                        PackedOffset.x(rightControl), PackedOffset.y(rightControl),
                        PackedOffset.x(tipControl), PackedOffset.y(tipControl),
                        PackedOffset.x(tailTip), PackedOffset.y(tailTip)
                    )
                    // The curve runs back up to the left foot (183, 250) with control points (183,
                    // 265) and (183, 250), mirroring the right side.
                    bubblePath.path.cubicTo(
                        PackedOffset.x(leftMidControl), PackedOffset.y(leftMidControl),
                        PackedOffset.x(leftControl), PackedOffset.y(leftControl),
                        PackedOffset.x(tailLeft), PackedOffset.y(tailLeft)
                    )
                    // close joins the tail's left foot back to its right foot, completing the tail
                    // contour.
                    path.close()
                    // The pivot sits horizontally centred and at centerY / totalHeight of the
                    // height. Example: 100 / 180 ≈ 0.556.
                    val pivot = PathFactory.transformOrigin(0.5f, centerY / totalHeight)
                    val emptyModifier = EmptyModifier.instance
                    // A vertical bubble offset enlarges the box. Example: 180 dp with an offset of
                    // 20 dp gives 200 dp.
                    val boxHeight = totalHeight + bubbleOffsetY
                    val sizeModifier = androidx.compose.foundation.layout.c_2.g(emptyModifier, maxWidth, boxHeight)
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceableGroup(1067381160)
                    // The layer block is rebuilt when any of the bubble offsets, pivot or rotation
                    // changed, or when the slot is empty.
                    val layerChanged = composerImpl.changed(bubbleOffsetX) or composerImpl.changed(bubbleOffsetY) or
                        composerImpl.changed(pivot) or composerImpl.changed(bubbleRotation)
                    var layerBlock = composerImpl.rememberedValue()
                    if (layerChanged || layerBlock === empty) {
                        layerBlock = BubbleLayerBlock(bubbleOffsetX, bubbleOffsetY, bubbleRotation, pivot)
                        composerImpl.updateRememberedValue(layerBlock)
                    }
                    val layerFunction = layerBlock as Function1<*, *>
                    composerImpl.end(false)
                    // The shadow, when enabled, uses a shape built from the same bubblePath, so
                    // the shadow follows the drawn outline including the tail.
                    val bubbleModifier = androidx.compose.ui.graphics.a_2.a(sizeModifier, layerFunction)
                        .then(if (!model.dontShowShadow) ShadowModifier.shadow(emptyModifier, 10f, BubblePathShape(bubblePath), false, 24) else emptyModifier)
                    val genie: ImageModel? = model.genie
                    val genieHeight: Double = genie?.height ?: 0.0
                    // With no lamp image the height is 0. Both the lamp height and the 24 dp gap
                    // shrink or grow with lampScale.
                    val lampHeight = DimensionConverter.responsiveDp(genieHeight, composerImpl) * lampScale
                    val lampGap = DimensionConverter.responsiveDp(24.0, composerImpl) * lampScale
                    if (bubbleRotation != 0f) {
                        DpValue.areEqual(bubbleOffsetX, 0f)
                    }
                    // The content height adds the lamp height, bubble box, scaled gap, default
                    // spacing and the lamp's vertical offset. A negative offset can lower the
                    // total.
                    val contentHeight = DpValue(lampHeight + boxHeight + lampGap + spacing + lampOffsetY)
                    val minHeight = DpValue(boxHeight)
                    // The column height is never less than the bubble box. Example: a sum of 150
                    // dp against a 200 dp box gives 200 dp.
                    val columnHeight = if (contentHeight.compareTo(minHeight) < 0) minHeight else contentHeight
                    val zero = 0f
                    // The column gets an explicit height only when the lamp or the bubble is
                    // offset vertically. Otherwise it is left unmodified.
                    val columnModifier = if (DpValue.areEqual(lampOffsetY, zero) && DpValue.areEqual(bubbleOffsetY, zero)) {
                        emptyModifier
                    } else {
                        androidx.compose.foundation.layout.c_2.c(emptyModifier, columnHeight.value)
                    }

                    // Outer column
                    composerImpl.startReplaceableGroup(-483455358)
                    val topArrangement = Arrangements.top
                    val columnPolicy = RowColumnMeasurer.columnMeasurePolicy(topArrangement, Alignments.start, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnLocals = composerImpl.currentCompositionLocalMap()
                    val nodeFactory = NodeOperations.factory
                    val columnContent = LayoutMaterializer.materializerOf(columnModifier)
                    // The applier check is computed once and reused for every node opened below.
                    // Each node throws after invalidApplier when the check fails.
                    val hasApplier = composerImpl.applier is Applier
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    // An existing node is reused on recomposition, and a new one is created only
                    // while inserting.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeOperations.setMeasurePolicy
                    ComposeRuntime.updateNode(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOperations.setLocalMap
                    ComposeRuntime.updateNode(composerImpl, columnLocals, setLocalMap)
                    val setKeyHash = NodeOperations.setKeyHash
                    // The key hash is written when the node is new or when the stored value
                    // differs from the current compound key hash.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        Z_2.p(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    Z_2.q(0, columnContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

                    // Bubble box
                    val bubbleAlignment = getAlignment(model.alignment)
                    composerImpl.startReplaceableGroup(733328855)
                    val bubbleBoxPolicy = BoxMeasurer.measurePolicy(bubbleAlignment, false, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val bubbleBoxKeyHash = composerImpl.compoundKeyHash
                    val bubbleBoxLocals = composerImpl.currentCompositionLocalMap()
                    val bubbleBoxContent = LayoutMaterializer.materializerOf(emptyModifier)
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.updateNode(composerImpl, bubbleBoxPolicy, setMeasurePolicy)
                    ComposeRuntime.updateNode(composerImpl, bubbleBoxLocals, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != bubbleBoxKeyHash) {
                        Z_2.p(bubbleBoxKeyHash, composerImpl, bubbleBoxKeyHash, setKeyHash)
                    }
                    // The content lambda is invoked directly here, and the following replaceable
                    // group holds the canvas and the text box.
                    bubbleBoxContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                    composerImpl.startReplaceableGroup(2058660585)
                    // The canvas draws the model with the same bubblePath used for the shadow, so
                    // outline, fill and shadow share one shape.
                    CanvasComposable.canvas(bubbleModifier, DrawPathLambda(28, model, bubblePath), composerImpl, 0)

                    // Text box inside the bubble
                    val textModifier = androidx.compose.foundation.layout.a_2.g(
                        AlphaModifier.alpha(
                            androidx.compose.foundation.layout.c_2.g(emptyModifier, maxWidth, boxHeight - DefaultSizes.textInset),
                            textAlpha
                        ),
                        textOffsetX, textOffsetY
                    )
                    val textAlignment = getAlignment(model.alignment)
                    composerImpl.startReplaceableGroup(733328855)
                    val textBoxPolicy = BoxMeasurer.measurePolicy(textAlignment, false, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val textBoxKeyHash = composerImpl.compoundKeyHash
                    val textBoxLocals = composerImpl.currentCompositionLocalMap()
                    val textBoxContent = LayoutMaterializer.materializerOf(textModifier)
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.updateNode(composerImpl, textBoxPolicy, setMeasurePolicy)
                    ComposeRuntime.updateNode(composerImpl, textBoxLocals, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != textBoxKeyHash) {
                        Z_2.p(textBoxKeyHash, composerImpl, textBoxKeyHash, setKeyHash)
                    }
                    Z_2.q(0, textBoxContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

                    // Text column
                    val textColumnModifier = androidx.compose.foundation.layout.c_2.h(emptyModifier, DimensionConverter.scaledDp(370.0, composerImpl))
                    val centerHorizontally = Alignments.centerHorizontally
                    composerImpl.startReplaceableGroup(-483455358)
                    val textColumnPolicy = RowColumnMeasurer.columnMeasurePolicy(topArrangement, centerHorizontally, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val textColumnKeyHash = composerImpl.compoundKeyHash
                    val textColumnLocals = composerImpl.currentCompositionLocalMap()
                    val textColumnContent = LayoutMaterializer.materializerOf(textColumnModifier)
                    if (!hasApplier) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.updateNode(composerImpl, textColumnPolicy, setMeasurePolicy)
                    ComposeRuntime.updateNode(composerImpl, textColumnLocals, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != textColumnKeyHash) {
                        Z_2.p(textColumnKeyHash, composerImpl, textColumnKeyHash, setKeyHash)
                    }
                    Z_2.q(0, textColumnContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                    val title: TextModel? = model.title
                    // Each optional part gets its own replaceable group, opened even when the part
                    // is null, so later slots keep their positions.
                    composerImpl.startReplaceableGroup(2039431658)
                    if (title != null) {
                        ComponentRenderer.text(title, null, composerImpl, 8, 2)
                    }
                    composerImpl.end(false)
                    val subtitle: TextModel? = model.subtitle
                    composerImpl.startReplaceableGroup(2039431723)
                    if (subtitle != null) {
                        // The 16 dp spacer appears only with a subtitle and sits before it whether
                        // or not a title exists.
                        SpacerComposable.spacer(
                            composerImpl,
                            androidx.compose.foundation.layout.c_2.c(emptyModifier, DimensionConverter.scaledDp(16.0, composerImpl))
                        )
                        ComponentRenderer.text(subtitle, null, composerImpl, 8, 2)
                    }
                    composerImpl.end(false)
                    val vList: VListModel? = model.vList
                    composerImpl.startReplaceableGroup(1614721118)
                    if (vList != null) {
                        // Here third must be a Function1, which is passed to the list as its item
                        // handler.
                        VListComposables.vList(vList, third as Function1<*, *>, null, composerImpl, 8, 4)
                    }
                    // These closing calls and the end after them must mirror the openings of the
                    // list group, text column, text box and bubble box, innermost first. Changing
                    // the nesting above requires matching changes here.
                    Z_2.s(composerImpl, false, false, true, false)
                    Z_2.s(composerImpl, false, false, true, false)
                    Z_2.s(composerImpl, false, false, true, false)
                    composerImpl.end(false)
                    // An 18 dp spacer always separates the bubble box from the lamp area.
                    SpacerComposable.spacer(
                        composerImpl,
                        androidx.compose.foundation.layout.c_2.c(emptyModifier, DimensionConverter.responsiveDp(18.0, composerImpl))
                    )

                    // Genie lamp image below the bubble
                    val lampImage: ImageModel? = model.genie
                    // The lamp group is opened whether or not a lamp image exists, so the slots
                    // that follow keep their positions.
                    composerImpl.startReplaceableGroup(1067384908)
                    if (lampImage != null) {
                        // The lamp scales equally on both axes. Its x offset is half the image
                        // width plus lampOffsetX: a 120 dp wide image with an offset of 10 gives
                        // 60 + 10. A missing width counts as 0.
                        val scaleModifier = ScaleModifier.scale(lampScale, lampScale)
                        val lampWidth = lampImage.width
                        val lampModifier = androidx.compose.foundation.layout.c_2.k(
                            androidx.compose.foundation.layout.a_2.g(
                                scaleModifier,
                                DimensionConverter.scaledDp((lampWidth ?: 0.0) / 2.0, composerImpl) + lampOffsetX,
                                lampOffsetY
                            ).then(HorizontalAlignElement())
                        )
                        composerImpl.startReplaceableGroup(-483455358)
                        val lampColumnPolicy = RowColumnMeasurer.columnMeasurePolicy(topArrangement, centerHorizontally, composerImpl)
                        composerImpl.startReplaceableGroup(-1323940314)
                        val lampKeyHash = composerImpl.compoundKeyHash
                        val lampLocals = composerImpl.currentCompositionLocalMap()
                        val lampContent = LayoutMaterializer.materializerOf(lampModifier)
                        if (!hasApplier) {
                            ComposeRuntime.invalidApplier()
                            throw NullPointerException()
                        }
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(nodeFactory)
                        } else {
                            composerImpl.useNode()
                        }
                        ComposeRuntime.updateNode(composerImpl, lampColumnPolicy, setMeasurePolicy)
                        ComposeRuntime.updateNode(composerImpl, lampLocals, setLocalMap)
                        if (composerImpl.inserting || composerImpl.rememberedValue() != lampKeyHash) {
                            Z_2.p(lampKeyHash, composerImpl, lampKeyHash, setKeyHash)
                        }
                        Z_2.q(0, lampContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                        // model.genie is passed again rather than lampImage, and both read the
                        // same property.
                        ImageComponent.image(model.genie, composerImpl, 8)
                        // These four ends close the lamp's nested groups and node in reverse order
                        // of opening, and they run only when a lamp exists.
                        composerImpl.end(false)
                        composerImpl.end(true)
                        composerImpl.end(false)
                        composerImpl.end(false)
                    }
                    // These closing calls sit outside the lamp check, so they run whether or not a
                    // lamp is drawn, and they finish the outer column.
                    Z_2.s(composerImpl, false, false, true, false)
                    composerImpl.end(false)
                }
                return Unit
            }
            else -> {
                p1 as DropdownMenuScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skipping needs bit 16 set and bits 0 and 6 clear under mask 0x51. Example:
                // changed = 16 while skipping skips the body, and changed = 17 composes.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceableGroup(2076619726)
                    val onItemSelected = second as Function1<*, *>
                    // changedInstance compares the callback by instance, so a new lambda object
                    // rebuilds the item callback even if it behaves the same.
                    val callbackChanged = composerImpl.changedInstance(onItemSelected)
                    var itemCallback = composerImpl.rememberedValue()
                    if (callbackChanged || itemCallback === empty) {
                        // The MutableState in third is captured only when the callback is rebuilt.
                        // A new state object is not picked up unless the onItemSelected instance
                        // also changes.
                        itemCallback = DropdownItemCallback(third as MutableState, onItemSelected)
                        composerImpl.updateRememberedValue(itemCallback)
                    }
                    val itemFunction = itemCallback as Function1<*, *>
                    composerImpl.end(false)
                    // first must be a VListModel, and each list item invokes the remembered
                    // callback.
                    VListComposables.vList(first as VListModel, itemFunction, null, composerImpl, 8, 4)
                }
                return Unit
            }
        }
    }
}
