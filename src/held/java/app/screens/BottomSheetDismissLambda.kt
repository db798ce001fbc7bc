/*
 * Packs many unrelated three-argument callbacks into one function object: the constructor fixes a
 * branch number and one captured value, and each invoke call casts its three untyped arguments and
 * the captured value to the types that branch expects. Composable branches open a replaceable
 * group on the ComposerImpl, close it with end(false), and cache objects with rememberedValue and
 * updateRememberedValue, comparing against the empty-slot sentinel. Branches 1 and 4 apply a
 * bottom sheet selection to a screen model held by a view model, then may commit the selections.
 * Branch 15 remembers a TextFieldSize and hands it to a new instance of this class with branch 14,
 * which reads its packed minimum size while measuring. The remaining branches measure layouts,
 * build flow steps, or build modifier elements and a magnifier modifier.
 */
package app.screens

import app.animation.AnimatedVisibilityScope
import app.animation.AnimationLayoutState
import app.animation.IndexedLambda
import app.dispatch.ComposeEmptySlot
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.dispatch.ComposerImpl
import app.dispatch.MutableState
import app.dispatch.RuntimeLambda
import app.dispatch.SkippableUpdater
import app.dispatch.State
import app.factory.ModifierFactoryLambda
import app.flow.ValueCollector
import app.flowops.FlowOperation
import app.font.FontFamilyResolver
import app.font.FontFamilyResolverImpl
import ui.font.FontWeight
import app.foundation.ContentScope
import app.foundation.ScopedContent
import app.layout.Measurable
import app.layout.MeasureScope
import app.location.DimensionConverter
import app.modifiers.CallbackElement
import app.modifiers.ElementState
import app.modifiers.StateElement
import app.navigation.ActionViewModel
import app.navigation.AuxiliaryScreenViewModel
import app.navigation.ClickActionViewModel
import app.navigation.ClickActionViewModelAlt
import app.navigation.FlagViewModel
import app.navigation.LoginViewModel
import app.navigation.QuestionnaireViewModel
import app.dispatch.ComposeDefaults
import app.placement.PlaceLambda
import app.platform.CompositionLocals
import app.platform.InspectorDefaults
import app.selection.MagnifierKeys
import app.selection.MagnifierSizeLambda
import app.selection.SelectionController
import app.textfield.LoadedState
import app.text.TextFieldSize
import app.text.TextSizing
import app.textstyle.TextStyle
import app.transform.TransformBlock
import app.ui.Modifier
import app.ui.ModifierBase
import app.ui.ModifierCompanion
import app.ui.screens.SnackBar
import app.ui.screens.SpacerComposable
import app.ui.screens.StyleResolver
import app.ui.screens.TemplateUtils
import app.unit.Constraints
import app.unit.Density
import app.unit.IntSize
import app.unit.LayoutDirection
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.ButtonProperties
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.Country
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.snippets.ChatBubble2
import com.renvobex.juleo.models.dataModels.snippets.SnackBarModel
import kotlin.jvm.internal.Lambda

/**
 * branch picks the case that invoke runs, and captured is the one value that case casts to its own
 * type. A branch paired with a captured value of another type fails at that cast inside invoke.
 */
class BottomSheetDismissLambda(
    val branch: Int,
    val captured: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Numbered cases run for branch values 0 to 15, and every other value takes the final else
     * case, which builds the magnifier modifier. Side-effect cases return Unit, while the others
     * return a layout result, a modifier element, a modifier, captured content or a new lambda.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The companion is the starting point for the modifiers that branches 0, 5, 6, 14 and 15
        // build.
        val baseModifier = ModifierCompanion
        // Branch 15 uses this value when the span style has no font synthesis set.
        val defaultFontSynthesis = 1
        // Remember blocks compare stored values to this sentinel by identity to detect a slot that
        // has not been filled yet.
        val emptySlot = ComposeEmptySlot.empty
        val capturedValue = this.captured
        when (this.branch) {
            0 -> {
                val visibilityScope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val vm = capturedValue as ActionViewModel
                // A null value skips the chat bubble, but the spacer after the group is still
                // emitted.
                val value = vm.state.value as ChatBubble2Model?
                val composerImpl: ComposerImpl = composer as ComposerImpl
                // The group is closed by end(false) on both paths, so the group nesting is the
                // same whether or not the bubble is drawn.
                composerImpl.startReplaceableGroup(1_987_66_35_46)
                if (value != null) {
                    // The bubble's callback captures the same view model, using case 0 of
                    // BottomSheetShowLambda.
                    val lambda = BottomSheetShowLambda(0, vm)
                    ChatBubble2(value, lambda, composerImpl, 8, 0)
                }
                composerImpl.end(false)
                val mod = androidx.compose.foundation.layout.c_2.c(
                    baseModifier,
                    DimensionConverter.dp(
                        32.0,
                        composerImpl,
                    ),
                )
                // The spacer is emitted outside the replaceable group, after any bubble.
                SpacerComposable(composerImpl, mod)
                return Unit
            }
            1 -> {
                val model = p1 as BottomSheetModel
                val map = p2 as Map<String, Any?>?
                val boolValue = p3 as Boolean
                val vm = capturedValue as AuxiliaryScreenViewModel
                // This snapshot is compared by equals with the screen at the end, and selections
                // are committed only when the two are still equal.
                val auxBefore = vm.auxiliaryScreen()
                var auxAfter = vm.auxiliaryScreen()
                // A null screen, body or layout ends the call with no state change.
                if (auxAfter != null) {
                    val body = auxAfter.body
                    if (body != null) {
                        var layout = body.layout
                        if (layout != null) {
                            // The first key of the map is a dot-separated path into the layout
                            val firstKey: String? = map?.keys?.firstOrNull()
                            // For example, a first key of "list1.3" gives ["list1", "3"]. A null
                            // or empty map gives an empty path and skips everything below. A key
                            // with no dot, such as "list1", gives a one-element path: the list
                            // update is skipped, but the screen is still rewritten and may be
                            // committed.
                            val path: List<String> = firstKey?.split(".") ?: emptyList()
                            if (path.isNotEmpty()) {
                                if (path.size > 1) {
                                    val pathKey: String = path.first()
                                    val pathIndex: String = path.last()
                                    val layoutId: String? = layout.layoutConfig?.id
                                    // The list is updated only when the first path segment equals
                                    // the layout's config id. With the path ["list1", "3"], the id
                                    // must be "list1".
                                    if (pathKey == layoutId) {
                                        val targetList: VListModel? = layout.vList
                                        val updatedList = if (targetList != null) {
                                            // The whole path is passed, not only its last segment,
                                            // together with the sheet model, the map and the flag.
                                            vm.updateListSelections(
                                                targetList,
                                                path,
                                                1,
                                                model,
                                                map,
                                                boolValue,
                                            )
                                        } else {
                                            null
                                        }
                                        // When the layout has no vList, the copy sets vList to
                                        // null again, so the layout is unchanged in that case.
                                        layout = layout.copy(vList = updatedList)
                                    }
                                }
                                // auxiliaryScreen() is called again here instead of reusing
                                // auxAfter. If it now returns null, updatedAux is null and
                                // dialogState is set to null.
                                val currentAux = vm.auxiliaryScreen()
                                val currentBody = currentAux?.body
                                val nextBody = if (currentBody != null) {
                                    currentBody.copy(layout = layout)
                                } else {
                                    null
                                }
                                val nextAux = vm.auxiliaryScreen()
                                val updatedAux = nextAux?.copy(body = nextBody)
                                vm.dialogState.value = updatedAux
                                // The content is marked loaded only when a screen is present after
                                // the write.
                                if (vm.auxiliaryScreen() != null) {
                                    vm.contentState.value = LoadedState
                                }
                                // The path is stored only when confirmation is enabled or some
                                // configs or selections are pending. The commit also requires the
                                // screen to equal the snapshot taken at entry.
                                if (vm.confirmEnabled || vm.pendingConfigs != null || vm.pendingSelections != null) {
                                    vm.selectionPath = path
                                    if (auxBefore == vm.auxiliaryScreen()) {
                                        vm.commitSelections(false)
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val visibilityScope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val vm = capturedValue as FlagViewModel
                // The snack bar model is rebuilt from constants on every call, and only its
                // callback is remembered.
                val textModel1 = TextModel(
                    text = "Internet is still missing",
                    style = ColorDecoder("100", "white"),
                )
                val paddingModel1 = PaddingModel(
                    all = 6.0,
                )
                val clickActionModel1 = ClickActionModel()
                val buttonModel = ButtonModel(
                    text = "icon",
                    padding = paddingModel1,
                    click = clickActionModel1,
                    properties = ButtonProperties(
                        icon = IconModel(
                            icon = "e4f6",
                            font = FontDecoder(
                                family = "phosphor",
                                size = 16.0,
                                weight = "bold",
                            ),
                            color = ColorDecoder("100", "white"),
                        ),
                    ),
                )
                val snackBarModel1 = SnackBarModel(
                    bg = ColorDecoder("120", "wine"),
                    text = textModel1,
                    border = BorderDecoder(
                        corner = 8.0,
                    ),
                    action = buttonModel,
                    margin = PaddingModel(horizontal = 16.0, vertical = 8.0),
                    duration = 5,
                )
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(-21_35_59_65_06)
                // The callback is rebuilt only when vm differs from the one recorded at this
                // position or the slot is still empty. Otherwise SnackBar receives the same
                // SnackBarCallbackLambda instance across recompositions.
                val changed = composerImpl.changed(vm)
                var rememberedValue = composerImpl.rememberedValue()
                if (changed || rememberedValue === emptySlot) {
                    rememberedValue = SnackBarCallbackLambda(1, vm)
                    composerImpl.updateRememberedValue(rememberedValue)
                }
                val callback = rememberedValue as Function1<*, *>
                composerImpl.end(false)
                // The remember group is closed before SnackBar runs, so the snack bar's own groups
                // sit outside it.
                SnackBar(snackBarModel1, callback, composerImpl, 8)
                return Unit
            }
            3 -> {
                val model = p1 as BottomSheetModel
                val map = p2 as Map<String, Any?>?
                p3 as Boolean
                // A null map leaves the login state untouched, and the sheet model and flag are
                // not used.
                if (map != null) {
                    val idStr = TemplateUtils.stringValue("id", map)
                    val leftText = TemplateUtils.stringValue("leftText", map)
                    val rightText = TemplateUtils.stringValue("rightText", map)
                    val title = TemplateUtils.stringValue("title", map)
                    // The Country constructor takes its arguments in the order id, leftText,
                    // title, rightText, so title comes third, not last.
                    val country = Country(idStr, leftText, title, rightText)
                    (capturedValue as LoginViewModel).screenState.value = country
                }
                return Unit
            }
            4 -> {
                val model = p1 as BottomSheetModel
                val map = p2 as Map<String, Any?>?
                val boolValue = p3 as Boolean
                val vm = capturedValue as QuestionnaireViewModel
                // Mirrors branch 1 for QuestionnaireViewModel. This snapshot decides at the end
                // whether selections may be committed.
                val auxBefore = vm.questionScreen()
                var auxAfter = vm.questionScreen()
                if (auxAfter != null) {
                    val body = auxAfter.body
                    if (body != null) {
                        var layout = body.layout
                        if (layout != null) {
                            // The first key of the map is a dot-separated path into the layout
                            val firstKey: String? = map?.keys?.firstOrNull()
                            // Same path rules as branch 1: "list1.3" splits into ["list1", "3"],
                            // and an empty path skips the whole update.
                            val path: List<String> = firstKey?.split(".") ?: emptyList()
                            if (path.isNotEmpty()) {
                                if (path.size > 1) {
                                    val pathKey: String = path.first()
                                    val pathIndex: String = path.last()
                                    val layoutId: String? = layout.layoutConfig?.id
                                    if (pathKey == layoutId) {
                                        val targetList: VListModel? = layout.vList
                                        val updatedList = if (targetList != null) {
                                            // Only the vList of the matching layout is replaced,
                                            // through the view model's own update method.
                                            vm.updateSelectedItems(
                                                targetList,
                                                path,
                                                1,
                                                model,
                                                map,
                                                boolValue,
                                            )
                                        } else {
                                            null
                                        }
                                        layout = layout.copy(vList = updatedList)
                                    }
                                }
                                val currentAux = vm.questionScreen()
                                val currentBody = currentAux?.body
                                val nextBody = if (currentBody != null) {
                                    currentBody.copy(layout = layout)
                                } else {
                                    null
                                }
                                val nextAux = vm.questionScreen()
                                val updatedAux = nextAux?.copy(body = nextBody)
                                // The screen is written through the setter. updateQuestionUi then
                                // runs even when the new screen is null, unlike branch 1, which
                                // marks the content loaded only when a screen is present.
                                vm.setQuestionScreen(updatedAux)
                                vm.updateQuestionUi()
                                // The path is stored in pendingSelectionKeys only when a selection
                                // changed or some configs or a selection are pending. The commit
                                // runs only if the screen still equals the entry snapshot.
                                if (vm.selectionChanged || vm.changeSelectionConfigs != null || vm.pendingSelection != null) {
                                    vm.pendingSelectionKeys = path
                                    if (auxBefore == vm.questionScreen()) {
                                        vm.commitSelections(false)
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val visibilityScope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val vm = capturedValue as ClickActionViewModel
                // Like branch 0, but the bubble comes from isSaving and its callback uses case 4
                // of BottomSheetShowLambda.
                val value = vm.isSaving.value as ChatBubble2Model?
                val composerImpl: ComposerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(13_39_26_68_02)
                if (value != null) {
                    val lambda = BottomSheetShowLambda(4, vm)
                    ChatBubble2(value, lambda, composerImpl, 8, 0)
                }
                composerImpl.end(false)
                val mod = androidx.compose.foundation.layout.c_2.c(
                    baseModifier,
                    DimensionConverter.dp(
                        32.0,
                        composerImpl,
                    ),
                )
                SpacerComposable(composerImpl, mod)
                return Unit
            }
            6 -> {
                val visibilityScope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val vm = capturedValue as ClickActionViewModelAlt
                // Same as branch 5 for ClickActionViewModelAlt, with case 7 of
                // BottomSheetShowLambda as the bubble callback.
                val value = vm.isSaving.value as ChatBubble2Model?
                val composerImpl: ComposerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(7_78_14_80_77)
                if (value != null) {
                    val lambda = BottomSheetShowLambda(7, vm)
                    ChatBubble2(value, lambda, composerImpl, 8, 0)
                }
                composerImpl.end(false)
                val mod = androidx.compose.foundation.layout.c_2.c(
                    baseModifier,
                    DimensionConverter.dp(
                        32.0,
                        composerImpl,
                    ),
                )
                SpacerComposable(composerImpl, mod)
                return Unit
            }
            7 -> {
                val measureScope = p1 as MeasureScope
                // The child is measured once with the incoming constraints, and the layout takes
                // exactly the measured width and height.
                val placeable = (p2 as Measurable).measure(p3 as Constraints)
                val width = placeable.width
                val height = placeable.height
                val layoutState = capturedValue as AnimationLayoutState
                // Placement is left to an IndexedLambda that captures the placeable and the
                // animation layout state.
                return measureScope.layout(width, height, IndexedLambda(0, placeable, layoutState))
            }
            8 -> {
                val contentScope = p1 as ContentScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl: ComposerImpl = composer as ComposerImpl
                // The group is opened and closed with nothing inside, and the captured
                // ScopedContent is returned as it is.
                composerImpl.startReplaceableGroup(4_38_40_64_99)
                composerImpl.end(false)
                return capturedValue as ScopedContent
            }
            9 -> {
                // Two composers are involved. The key hash and the resolved modifier are read from
                // p2, while the writes go to the updater's composer from p1.
                val composer = (p1 as SkippableUpdater).composer
                val composer2 = p2 as Composer
                (p3 as Number).toInt()
                val compositeKeyHash = (composer2 as ComposerImpl).currentCompositeKeyHash
                val layoutConstraints = ModifierBase.resolve(composer2, capturedValue as Modifier)
                val composerImpl: ComposerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(50_99_42_09_5)
                // The resolved modifier is written through ComposeDefaults.setModifier on every
                // call, with no change check.
                ComposeRuntime.set(composerImpl, layoutConstraints, ComposeDefaults.setModifier)
                val keyHashSetter = ComposeDefaults.setCompositeKeyHash
                // The key hash is written only while inserting or when the remembered value is not
                // an Integer equal to the hash. For example, a stored 42 with a hash of 42 skips
                // the write when not inserting. Integer.valueOf boxes the hash, so != compares
                // with equals.
                if (composerImpl.inserting || composerImpl.rememberedValue() != Integer.valueOf(compositeKeyHash)) {
                    com.google.android.gms.internal.clearcut.Z_2.p(
                        compositeKeyHash,
                        composerImpl,
                        compositeKeyHash,
                        keyHashSetter,
                    )
                }
                composerImpl.end(false)
                return Unit
            }
            10 -> {
                val collector = p1 as ValueCollector
                val transform = capturedValue as TransformBlock
                // A new FlowStepLambda is created on every call from the third argument, the
                // captured transform and the collector.
                return FlowStepLambda(p3, transform, collector, 13)
            }
            11 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // The outer group wraps the inner remember group, and both are closed before the
                // element is returned.
                composerImpl.startReplaceableGroup(-16_08_16_13_51)
                composerImpl.startReplaceableGroup(11_57_29_66_44)
                val callback = capturedValue as Function1<*, *>
                val changed2 = composerImpl.changed(callback)
                var rememberedValue2 = composerImpl.rememberedValue()
                // The CallbackElement is rebuilt only when the captured callback changed or the
                // slot is empty, so recompositions otherwise return the same element.
                if (changed2 || rememberedValue2 === emptySlot) {
                    rememberedValue2 = CallbackElement(callback)
                    composerImpl.updateRememberedValue(rememberedValue2)
                }
                composerImpl.end(false)
                val element = rememberedValue2 as CallbackElement
                composerImpl.end(false)
                return element
            }
            12 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // Same structure as branch 11, but the remembered element is a StateElement keyed
                // on the captured ElementState.
                composerImpl.startReplaceableGroup(-14_15_68_57_22)
                composerImpl.startReplaceableGroup(11_57_29_66_44)
                val elementState = capturedValue as ElementState
                val changed3 = composerImpl.changed(elementState)
                var rememberedValue3 = composerImpl.rememberedValue()
                if (changed3 || rememberedValue3 === emptySlot) {
                    rememberedValue3 = StateElement(elementState)
                    composerImpl.updateRememberedValue(rememberedValue3)
                }
                composerImpl.end(false)
                val element = rememberedValue3 as StateElement
                composerImpl.end(false)
                return element
            }
            13 -> {
                val collector = p1 as ValueCollector
                val operation = capturedValue as FlowOperation
                // Returns a new IndexedLambda with case 20, capturing the operation and the second
                // argument.
                return IndexedLambda(20, operation, p2)
            }
            14 -> {
                val measureScope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                androidx.compose.foundation.layout.c_2.a(baseModifier, 0.0f, 3)
                // Packed size: width in the high 32 bits, height in the low 32 bits
                val minSize = (capturedValue as TextFieldSize).minSize
                // The minimum width and height are raised to the packed minSize but clamped into
                // the incoming range. For example, if minSize packs width 100 and height 40, and
                // the constraints allow width 0..80, the minimum width becomes 80. coerceIn needs
                // each minimum to be no greater than its maximum.
                val placeable = measurable.measure(
                    constraints.copy(
                        minWidth = (minSize shr 32).toInt().coerceIn(constraints.minWidth, constraints.maxWidth),
                        minHeight = (minSize and 0xffffffffL).toInt().coerceIn(constraints.minHeight, constraints.maxHeight),
                    ),
                )
                // The layout takes the measured placeable's size, and PlaceLambda with case 13
                // places the child.
                return measureScope.layout(placeable.width, placeable.height, PlaceLambda(placeable, 13))
            }
            15 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(1582736677)
                // Density, font resolver and layout direction come from composition locals.
                // Changes to them reach the remember blocks below through changed() or the direct
                // comparison.
                val density = composerImpl.consume(CompositionLocals.localDensity) as Density
                val fontResolver = composerImpl.consume(CompositionLocals.localFontFamilyResolver) as FontFamilyResolver
                val layoutDirection = composerImpl.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
                composerImpl.startReplaceableGroup(511388516)
                val style = capturedValue as TextStyle
                // The non-short-circuit `or` calls both changed() checks on every pass. With `||`,
                // the second check would be skipped whenever the first is true.
                val styleChanged = composerImpl.changed(style) or composerImpl.changed(layoutDirection)
                var resolvedValue = composerImpl.rememberedValue()
                if (styleChanged || resolvedValue === emptySlot) {
                    // The resolved style is recomputed only when the raw style or the layout
                    // direction changed, or on first composition.
                    resolvedValue = StyleResolver.resolveDefaults(style, layoutDirection)
                    composerImpl.updateRememberedValue(resolvedValue)
                }
                composerImpl.end(false)
                val resolvedStyle = resolvedValue as TextStyle
                composerImpl.startReplaceableGroup(511388516)
                // The typeface state is keyed on the resolver and the resolved style. Again `or`
                // keeps both changed() calls running.
                val fontChanged = composerImpl.changed(fontResolver) or composerImpl.changed(resolvedStyle)
                var typefaceValue = composerImpl.rememberedValue()
                if (fontChanged || typefaceValue === emptySlot) {
                    val spanStyle = resolvedStyle.spanStyle
                    val fontFamily = spanStyle.fontFamily
                    // Missing span attributes fall back to FontWeight.normal, a style value of 0,
                    // and defaultFontSynthesis for synthesis.
                    val fontWeight = spanStyle.fontWeight ?: FontWeight.normal
                    val fontStyle = spanStyle.fontStyle?.value ?: 0
                    val fontSynthesis = spanStyle.fontSynthesis?.value ?: defaultFontSynthesis
                    typefaceValue = (fontResolver as FontFamilyResolverImpl).resolve(
                        fontFamily,
                        fontWeight,
                        fontStyle,
                        fontSynthesis,
                    )
                    composerImpl.updateRememberedValue(typefaceValue)
                }
                composerImpl.end(false)
                val typefaceState = typefaceValue as State<*>
                composerImpl.startReplaceableGroup(-492369756)
                var sizeValue = composerImpl.rememberedValue()
                // The TextFieldSize is created once, with no keys, and is then updated in place on
                // later passes.
                if (sizeValue === emptySlot) {
                    val typeface = typefaceState.value
                    val newSize = TextFieldSize()
                    sizeValue = newSize
                    newSize.layoutDirection = layoutDirection
                    newSize.density = density
                    newSize.fontResolver = fontResolver
                    // The first build uses the raw style. If resolveDefaults returned a different
                    // style, the comparison below sees the difference and recomputes minSize from
                    // the resolved style on this same pass.
                    newSize.style = style
                    newSize.typeface = typeface
                    newSize.minSize = TextSizing.computeMinSize(style, density, fontResolver)
                    composerImpl.updateRememberedValue(sizeValue)
                }
                composerImpl.end(false)
                val textFieldSize = sizeValue as TextFieldSize
                val typeface = typefaceState.value
                // Layout direction is compared by identity and the other inputs by equals. minSize
                // is recomputed only when one of them differs.
                if (layoutDirection !== textFieldSize.layoutDirection ||
                    density != textFieldSize.density ||
                    fontResolver != textFieldSize.fontResolver ||
                    resolvedStyle != textFieldSize.style ||
                    typeface != textFieldSize.typeface
                ) {
                    textFieldSize.layoutDirection = layoutDirection
                    textFieldSize.density = density
                    textFieldSize.fontResolver = fontResolver
                    textFieldSize.style = resolvedStyle
                    textFieldSize.typeface = typeface
                    textFieldSize.minSize = TextSizing.computeMinSize(resolvedStyle, density, fontResolver)
                }
                // A new branch-14 instance is created on every call and captures the remembered
                // TextFieldSize. Branch 14 reads the current minSize from it at measure time.
                val sizedModifier = androidx.compose.ui.layout.a_2.b(
                    baseModifier,
                    BottomSheetDismissLambda(14, textFieldSize),
                )
                // Closes the outer group after all three inner remember groups have been closed.
                composerImpl.end(false)
                return sizedModifier
            }
            else -> {
                // Despite its name, constraints holds the incoming Modifier, which is extended at
                // the end.
                val constraints = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(19_8_05_80_2_47)
                val density = composerImpl.consume(CompositionLocals.localDensity) as Density

                // sizeState
                composerImpl.startReplaceableGroup(-4_92_36_97_56)
                var rememberedValue0 = composerImpl.rememberedValue()
                // The size state is created once, starting at IntSize(0L), and the same
                // MutableState is then reused on every pass.
                if (rememberedValue0 === emptySlot) {
                    rememberedValue0 = ComposeRuntime.mutableStateOf(IntSize(0L))
                    composerImpl.updateRememberedValue(rememberedValue0)
                }
                composerImpl.end(false)
                val sizeState = rememberedValue0 as MutableState<*>

                val selection = capturedValue as SelectionController
                // A new RuntimeLambda is created on every call from the selection controller and
                // the size state, without remembering.
                val runtimeLambda = RuntimeLambda(19, selection, sizeState)

                composerImpl.startReplaceableGroup(-7_53_41_05_49)
                // The magnifier size callback is rebuilt when the size state or the density
                // changed. `or` keeps both changed() calls running.
                val changed4 = composerImpl.changed(sizeState) or composerImpl.changed(density)
                var rememberedValue4 = composerImpl.rememberedValue()
                if (changed4 || rememberedValue4 === emptySlot) {
                    rememberedValue4 = MagnifierSizeLambda(density, sizeState, 1)
                    composerImpl.updateRememberedValue(rememberedValue4)
                }
                val function1 = rememberedValue4 as Function1<*, *>
                composerImpl.end(false)
                val positionKey = MagnifierKeys.positionKey
                val factoryLambda = ModifierFactoryLambda(8, runtimeLambda, function1)
                // The incoming modifier is chained with a factory lambda that combines the runtime
                // lambda and the remembered size callback, without inspector info.
                val composedModifier = ModifierBase.then(
                    constraints,
                    InspectorDefaults.noInspectorInfo,
                    factoryLambda,
                )

                // Closes the outer group, balancing the start at the top of this case.
                composerImpl.end(false)

                return composedModifier
            }
        }
    }

}
