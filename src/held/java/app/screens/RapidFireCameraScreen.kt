package app.screens

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.SizeKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.animation.Transitions
import app.bottomsheet.EmptyInteractionSource
import app.dispatch.Applier
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.dispatch.ComposerImpl
import app.dispatch.SkippableUpdater
import app.location.DimensionConverter
import app.navigation.RapidFireCameraViewModel
import app.ui.HeaderBarKt
import app.ui.layout.Arrangements
import app.ui.layout.BoxLayout
import app.ui.layout.ColumnLayout
import app.ui.layout.ColumnScopeInstance
import app.ui.layout.LayoutMaterializer
import app.ui.screens.ClickActionScreen
import app.ui.screens.ViewModelHelper
import app.ui.util.Alignments
import app.ui.util.AndroidCompositionLocals
import app.ui.util.ComposableLambdas
import app.ui.util.ModifierCompanion
import app.ui.util.NodeDefaults
import app.ui.util.ViewModelStoreOwnerLocals
import app.vlist.VListComposables
import com.google.android.gms.internal.clearcut.ComposeNodeHelpers
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoderKt
import com.renvobex.juleo.models.dataModels.properties.ColorDecoderKt
import com.renvobex.juleo.models.dataModels.properties.PaddingKt
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel

/**
 * Group keys below must stay paired with their end calls in the same order, or the composer's slot
 * table is corrupted.
 */
fun showRapidFireCamera(
    model: RapidFireCameraScreenModel,
    onVideoSaved: (filePath: String, jobId: String) -> Unit,
    composer: Composer, u: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1593598394)
    composerImpl.startReplaceableGroup(1729797275)
    // Without a ViewModelStoreOwner in scope the screen cannot obtain its view model and fails at
    // once.
    val owner = ViewModelStoreOwnerLocals.getCurrent(composerImpl)
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    val viewModel = ViewModelHelper.get(RapidFireCameraViewModel::class.java, owner, null, extras, composerImpl)
    // Closes the replaceable group opened just before the owner lookup.
    composerImpl.end(false)
    val vm = viewModel as RapidFireCameraViewModel

    ClickActionScreen.handleClickAction(
        model.header?.leftButton?.clickAction,
        CameraActionLambda(vm, onVideoSaved, 0),
        composerImpl, 8
    )

    // Keyed on model, so the loading job restarts only when a different screen model arrives.
    ComposeRuntime.launchedEffect(composerImpl, model, LoadScreenModelJob(vm, model, null))
    // Keyed on the recorded state, so the reset runs again each time it changes.
    ComposeRuntime.launchedEffect(composerImpl, vm.isRecorded(), ResetFlagSuspendLambda(vm, null))

    val templateModel = vm.screenModel.value as RapidFireCameraScreenModel?
    composerImpl.startReplaceableGroup(-414464634)
    // Nothing is drawn until the view model has loaded its own screen model; the passed model only
    // triggers loading.
    if (templateModel != null) {
        // The result is discarded; the call only reads recorded state during composition.
        vm.isRecorded()
        val isSaved = vm.isSaved.value as Boolean
        val emptyModifier = ModifierCompanion
        val fillMaxSize = SizeKt.FillWholeMaxSize

        // A clickable area with a no-op action, so taps land on the screen rather than on views
        // behind it.
        val clickableModifier = ClickableKt.clickable(fillMaxSize, EmptyInteractionSource(), null, NoOpAction.Index5)
        // Shape is applied before the background colour so the colour is clipped to it, then the
        // border is drawn on top.
        val borderModifier = BorderDecoderKt.applyShape(clickableModifier, templateModel.border)
        val bgColorModifier = ColorDecoderKt.applyColor(borderModifier, templateModel.bgColor)
        val borderedModifier = BorderDecoderKt.applyBorder(bgColorModifier, templateModel.border)
        val resultModifier = PaddingKt.applyPadding(borderedModifier, templateModel.padding, composerImpl, 0)

        // Outer box filling the screen
        composerImpl.startReplaceableGroup(733328855)
        val screenBoxPolicy = BoxLayout.rememberBoxMeasurePolicy(Alignments.topStart, false, composerImpl)
        composerImpl.startReplaceableGroup(-1323940314)
        val screenBoxKeyHash = composerImpl.compoundKeyHash
        val screenBoxLocals = composerImpl.currentCompositionLocalMap()
        val nodeFactory = NodeDefaults.nodeFactory
        val screenBoxContent = LayoutMaterializer.materializerOf(resultModifier)
        val hasApplier = composerImpl.applier is Applier
        // Node creation needs the expected applier; this check repeats before each node below.
        if (!hasApplier) {
            ComposeRuntime.invalidApplier()
        }
        composerImpl.startReusableNode()
        // New nodes are created only on first insertion; on recomposition the existing node is
        // reused.
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = NodeDefaults.setMeasurePolicy
        ComposeRuntime.updateNode(composerImpl, screenBoxPolicy, setMeasurePolicy)
        val setCompositionLocalMap = NodeDefaults.setCompositionLocalMap
        ComposeRuntime.updateNode(composerImpl, screenBoxLocals, setCompositionLocalMap)
        val setCompositeKeyHash = NodeDefaults.setCompositeKeyHash
        // The key hash is written only when inserting or when it differs from the stored value,
        // avoiding redundant node updates.
        if (composerImpl.inserting || composerImpl.rememberedValue() != screenBoxKeyHash) {
            ComposeNodeHelpers.updateCompositeKeyHash(screenBoxKeyHash, composerImpl, screenBoxKeyHash, setCompositeKeyHash)
        }
        ComposeNodeHelpers.materializeNode(0, screenBoxContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

        // Column holding the header and the camera area
        composerImpl.startReplaceableGroup(-483455358)
        val top = Arrangements.top
        val start = Alignments.start
        val contentColumnPolicy = ColumnLayout.columnMeasurePolicy(top, start, composerImpl)
        composerImpl.startReplaceableGroup(-1323940314)
        val contentColumnKeyHash = composerImpl.compoundKeyHash
        val contentColumnLocals = composerImpl.currentCompositionLocalMap()
        val contentColumnContent = LayoutMaterializer.materializerOf(emptyModifier)
        if (!hasApplier) {
            ComposeRuntime.invalidApplier()
        }
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        ComposeRuntime.updateNode(composerImpl, contentColumnPolicy, setMeasurePolicy)
        ComposeRuntime.updateNode(composerImpl, contentColumnLocals, setCompositionLocalMap)
        if (composerImpl.inserting || composerImpl.rememberedValue() != contentColumnKeyHash) {
            ComposeNodeHelpers.updateCompositeKeyHash(contentColumnKeyHash, composerImpl, contentColumnKeyHash, setCompositeKeyHash)
        }
        ComposeNodeHelpers.materializeNode(0, contentColumnContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

        composerImpl.startReplaceableGroup(1151614237)
        // The header is hidden once the video is saved.
        if (!isSaved) {
            val header = templateModel.header
            if (header != null) {
                HeaderBarKt.HeaderBar(header, CameraActionLambda(vm, onVideoSaved, 1), composerImpl, 8)
            }
        }
        composerImpl.end(false)

        // Centered box around the camera area
        val center = Alignments.center
        composerImpl.startReplaceableGroup(733328855)
        val centerBoxPolicy = BoxLayout.rememberBoxMeasurePolicy(center, false, composerImpl)
        composerImpl.startReplaceableGroup(-1323940314)
        val centerBoxKeyHash = composerImpl.compoundKeyHash
        val centerBoxLocals = composerImpl.currentCompositionLocalMap()
        val centerBoxContent = LayoutMaterializer.materializerOf(fillMaxSize)
        if (!hasApplier) {
            ComposeRuntime.invalidApplier()
        }
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        ComposeRuntime.updateNode(composerImpl, centerBoxPolicy, setMeasurePolicy)
        ComposeRuntime.updateNode(composerImpl, centerBoxLocals, setCompositionLocalMap)
        if (composerImpl.inserting || composerImpl.rememberedValue() != centerBoxKeyHash) {
            ComposeNodeHelpers.updateCompositeKeyHash(centerBoxKeyHash, composerImpl, centerBoxKeyHash, setCompositeKeyHash)
        }
        ComposeNodeHelpers.materializeNode(0, centerBoxContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

        // Fixed-height column for the camera
        val cameraAreaModifier = SizeKt.height(emptyModifier, DimensionConverter.toDp(370.0, composerImpl))
        composerImpl.startReplaceableGroup(-483455358)
        val cameraColumnPolicy = ColumnLayout.columnMeasurePolicy(top, start, composerImpl)
        composerImpl.startReplaceableGroup(-1323940314)
        val cameraColumnKeyHash = composerImpl.compoundKeyHash
        val cameraColumnLocals = composerImpl.currentCompositionLocalMap()
        val cameraColumnContent = LayoutMaterializer.materializerOf(cameraAreaModifier)
        if (!hasApplier) {
            ComposeRuntime.invalidApplier()
        }
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        ComposeRuntime.updateNode(composerImpl, cameraColumnPolicy, setMeasurePolicy)
        ComposeRuntime.updateNode(composerImpl, cameraColumnLocals, setCompositionLocalMap)
        if (composerImpl.inserting || composerImpl.rememberedValue() != cameraColumnKeyHash) {
            ComposeNodeHelpers.updateCompositeKeyHash(cameraColumnKeyHash, composerImpl, cameraColumnKeyHash, setCompositeKeyHash)
        }
        ComposeNodeHelpers.materializeNode(0, cameraColumnContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

        val columnScope = ColumnScopeInstance
        val body = templateModel.body
        composerImpl.startReplaceableGroup(728798100)
        if (body != null) {
            // Shows the saved-state content only while isSaved is true, with enter and exit offset
            // transitions.
            AnimatedVisibilityKt.AnimatedVisibility(
                columnScope, isSaved, null,
                Transitions.enterWithOffset(7, IndexedLambda.Index24),
                Transitions.exitWithOffset(7, IndexedLambda.Index25),
                null,
                ComposableLambdas.composableLambda(composerImpl, -164247082, IndexedContentLambda(6, vm)),
                composerImpl, 1600518, 18
            )

            // Box holding the recorder and the popup
            val fillMaxWidth = SizeKt.FillWholeMaxWidth
            composerImpl.startReplaceableGroup(733328855)
            val recorderBoxPolicy = BoxLayout.rememberBoxMeasurePolicy(center, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val recorderBoxKeyHash = composerImpl.compoundKeyHash
            val recorderBoxLocals = composerImpl.currentCompositionLocalMap()
            val recorderBoxContent = LayoutMaterializer.materializerOf(fillMaxWidth)
            if (!hasApplier) {
                ComposeRuntime.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            ComposeRuntime.updateNode(composerImpl, recorderBoxPolicy, setMeasurePolicy)
            ComposeRuntime.updateNode(composerImpl, recorderBoxLocals, setCompositionLocalMap)
            if (composerImpl.inserting || composerImpl.rememberedValue() != recorderBoxKeyHash) {
                ComposeNodeHelpers.updateCompositeKeyHash(recorderBoxKeyHash, composerImpl, recorderBoxKeyHash, setCompositeKeyHash)
            }
            ComposeNodeHelpers.materializeNode(0, recorderBoxContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

            val videoRecorder = body.videoRecorder
            // The recorder model is copied so that canRecord is always the opposite of isRecorded;
            // a missing model falls back to defaults.
            VideoRecorderScreen.VideoRecorderScreen(
                (videoRecorder ?: VideoRecorderModel()).copy(
                    isRecorded = vm.isRecorded(),
                    canRecord = !vm.isRecorded()
                ),
                "kyc_video.mp4",
                "temp_kyc_video.mp4",
                "kyc_thumbnail.png",
                CameraActionLambda(vm, onVideoSaved, 2),
                composerImpl, 3504, 0
            )

            composerImpl.startReplaceableGroup(-45955358)
            // The popup, like the header, is shown only before saving.
            if (!isSaved) {
                val popup = body.popup
                if (popup != null) {
                    VListComposables.RenderVList(popup, CameraActionLambda(vm, onVideoSaved, 3), null, composerImpl, 8, 4)
                }
            }
            // Closes the recorder box's groups and node before leaving the body branch.
            ComposeNodeHelpers.endGroups(composerImpl, false, false, true, false)
            composerImpl.end(false)
        }
        // Four closings match the outer box, the content column, the centre box and the camera
        // column, innermost first.
        ComposeNodeHelpers.endGroups(composerImpl, false, false, true, false)
        ComposeNodeHelpers.endGroups(composerImpl, false, false, true, false)
        ComposeNodeHelpers.endGroups(composerImpl, false, false, true, false)
        ComposeNodeHelpers.endGroups(composerImpl, false, false, true, false)
        composerImpl.end(false)
    }
    composerImpl.end(false)

    // Tied to the lifecycle owner, so the effect is disposed and rerun when the owner changes.
    ComposeRuntime.disposableEffect(
        composerImpl.consume(AndroidCompositionLocals.localLifecycleOwner) as LifecycleOwner,
        IndexedEffectLambda(3, vm),
        composerImpl
    )

    // A null scope means no recomposition is needed, so no restart block is attached.
    composerImpl.endRestartGroup()?.let { scope ->
        scope.block = RapidFireCameraContentLambda(model, onVideoSaved, u, 1)
    }
}
