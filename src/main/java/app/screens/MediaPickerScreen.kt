/*
 * Builds the media picker screen from MediaPickerViewModel state and routes every click, picker
 * result and permission result back into that view model. Three activity-result launchers are
 * wired here: multiple visual media, camera capture into a private file, and a multiple-permission
 * request. Keyed LaunchedEffects restart their view-model coroutines whenever their key values
 * change. Rendering follows screenState, and the bottom sheet, auxiliary screen and cropping panel
 * are drawn on top of that. The camera path runs in order: storagePermissionGranted starts the
 * capture, the saved file is decoded into cropState, and busyFlow then slides the cropping panel
 * in.
 */
package app.screens

import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.asFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.MotionDetectionViewModel
import app.navigation.MediaPickerViewModel
import app.navigation.AppendUriCoroutine
import app.navigation.loadImageBitmapCoroutine
import app.location.AppUtils
import app.upload.EmptyStateHolder
import app.ui.BottomSheet
import app.bottomsheet.FooterRenderer
import app.ui.renderHeader
import app.vlist.RenderVList
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import app.textfield.ErrorState2
import app.ui.screens.ErrorStateComponent
import app.textfield.LoadedState
import app.concurrent.LoadingIndicator
import app.textfield.LoadingState
import app.ui.screens.ModalNavigationHost
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Host screen for the media picker: header, body layout, bottom list items, footer,
 * bottom sheet, auxiliary screen and the animated cropping content.
 */
@Composable
fun MediaPickerContent(
    navController: NavHostController,
    viewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: MediaPickerViewModel = viewModel()
)
{
    val context = LocalContext.current
    val view = LocalView.current

    val scope = rememberCoroutineScope()
    val uris by screenViewModel.mediaUrisFlowView.collectAsState()
    // Keyed on currentScreenId, so a new screen id starts the loader flag again at false. The same
    // state object is handed to ScreenRefreshCoroutine and FlagResetEffect, which can change it.
    val showLoader = remember(screenViewModel.currentScreenId) { mutableStateOf(false) }
    val showUploadOverlay = screenViewModel.loadingFlowView.collectAsState()
    // busyFlowView decides whether the cropping panel is visible. The camera callback sets
    // busyFlow directly.
    val croppingVisible = screenViewModel.busyFlowView.collectAsState()
    // The photo waiting in the cropping panel
    val cropState = remember { mutableStateOf<Bitmap?>(null) }

    // Each picked URI gets its own coroutine in viewModelScope, so appends keep running after this
    // composable leaves. An empty selection launches nothing.
    val selectMedia = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        uris.forEach { uri -> screenViewModel.viewModelScope.launch(block = AppendUriCoroutine(screenViewModel, uri, null) as suspend CoroutineScope.() -> Unit) }
    }
    // Target file for the camera capture, created once for this composition
    val imageFile = remember {
        // The name is stamped to the second with the device locale. Because the remember has no
        // key, one file is chosen for the whole composition and each capture overwrites it.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // mkdir creates only the single media folder under filesDir.
        val imagesDir = File(context.filesDir, "media").apply { if (!exists()) mkdir() }
        File(imagesDir, "JPEG_${timeStamp}.jpg")
    }
    // The authority is the package name plus ".provider". getUriForFile throws
    // IllegalArgumentException when no FileProvider with that authority covers this folder.
    val uriToSaveImage = remember { FileProvider.getUriForFile(context, "${context.packageName}.provider", imageFile) }
    // busyFlow becomes true only when decoding returns a bitmap, so a failed decode never opens an
    // empty cropping panel.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
        // A saved photo is decoded upright and opened in the cropping panel.
        if (isSaved) scope.launch { cropState.value = loadImageBitmapCoroutine(imageFile, screenViewModel); screenViewModel.busyFlow.value = cropState.value != null }
    }

    // Restarts the URI collector whenever the id of the MediaPickerModel held in EmptyStateHolder
    // changes, including a change to or from null.
    LaunchedEffect((EmptyStateHolder.emptyState.value as MediaPickerModel?)?.id) {
        MediaUriCollector(screenViewModel).invoke(this)
    }

    val urisState = screenViewModel.mediaUrisFlowView.collectAsState()
    LaunchedEffect(uris.size) {
        // The key is only the list size, so replacing one URI with another at the same count does
        // not resync. urisState lets the sync read the latest list.
        MediaSelectionSync(screenViewModel, urisState).sync()
    }

    // A new PermissionResultHandler is built for each result and applied to the name-to-granted
    // map.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            PermissionResultHandler(context, screenViewModel)(perms)
        }

    ModalNavigationHost(navController, screenViewModel.dialogState.value) {
        // ScreenActionLambda3 mode 3 is built and invoked immediately inside the host's content
        // lambda.
        ScreenActionLambda3(screenViewModel, 3)()
    }
    // take() hands the message over once, so recomposition does not show the same
    // toast again.
    val toastMessage = remember { screenViewModel.toastsView.asFlow() }.collectAsState(null).value?.take() as String?
    toastMessage?.let { message -> Toast.makeText(LocalContext.current, message, Toast.LENGTH_SHORT).show() }

    // Reruns the refresh each time locationState changes. It receives showLoader so it can show or
    // hide the screen loader.
    LaunchedEffect(viewModel.locationState.value) {
        ScreenRefreshCoroutine(screenViewModel, viewModel, showLoader, context, view)
    }
    LaunchedEffect(screenViewModel.dialogDismissed.value) {
        (FlagResetEffect(screenViewModel, showLoader, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    LaunchedEffect(screenViewModel.pendingResponse.value) {
        (QuestionScreenResponseSync(screenViewModel, viewModel, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val mediaPickerScreen = screenViewModel.getMediaPickerScreen()
    // The header's left button is passed through handleClickAction. Its action is dispatched with
    // mode 9, the same mode used for auxiliary screen clicks.
    handleClickAction(mediaPickerScreen?.header?.leftButton?.clickAction) { clickAction ->
        clickAction?.let { ActionDispatchLambda(screenViewModel, context, 9)(it) }
    }
    LaunchedEffect(screenViewModel.permissionGranted.value) {
        (QuestionPermissionRequestEffect(screenViewModel, permissionLauncher, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    // Runs again each time mediaPickerOpened changes value.
    LaunchedEffect(screenViewModel.mediaPickerOpened.value) {
        MediaTypeLaunchEffect(screenViewModel, selectMedia)
    }
    // Storage granted (REQUEST_STORAGE_PERMISSIONS) opens the camera app on the photo file once.
    LaunchedEffect(screenViewModel.storagePermissionGranted.value) {
        // Resetting the flag to false restarts this effect once more, but the guard then skips it,
        // so the camera opens once for each grant.
        if (screenViewModel.storagePermissionGranted.value) { takePicture.launch(uriToSaveImage); screenViewModel.storagePermissionGranted.value = false }
    }

    // The loading branch and this screen's loader show the loading ScreenContent; any other state
    // draws nothing.
    when (val screenState = screenViewModel.screenState.value)
    {
        is LoadingState -> ScreenContent(type = ScreenType.MEDIA_PICKER_SCREEN)
        is ErrorState2 -> ErrorStateComponent(screenState.errorType) { screenViewModel.fetchScreen(false) }
        is LoadedState -> {
            // A true showLoader hides loaded content and shows the loading ScreenContent instead.
            if (showLoader.value) ScreenContent(type = ScreenType.MEDIA_PICKER_SCREEN)
            else {
                val screenModel = screenViewModel.getMediaPickerScreen()
                LaunchedEffect(screenViewModel.auxiliaryVisible.value) {
                    // While the auxiliary screen is visible its status bar color wins. Otherwise
                    // the screen's own color applies, and white100 is used when the chosen one is
                    // null.
                    AppUtils.applyStatusBarColor(view, (if (screenViewModel.auxiliaryVisible.value) screenViewModel.auxiliaryScreen.value?.statusBarColor else screenModel?.statusBarColor) ?: ColorDecoder.white100)
                }
                // With no screen model, nothing is drawn in this branch, not even the loading
                // indicators.
                screenModel?.let { screen ->
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .applyShape(screen.border)
                            .applyColor(screen.bgColor)
                            .applyBorder(screen.border)
                            .applyPadding(screen.padding)
                    ) {
                        screen.header?.let { header ->
                            renderHeader(header, onClick = {
                                ActionDispatchLambda(screenViewModel, context, 1)(it)
                            })
                        }
                        // weight(1f) gives the body all the height left over, which pushes the
                        // bottom items and footer to the bottom of the column.
                        Box(modifier = Modifier.weight(1f)) {
                            // Only a vList layout is rendered. A body with any other layout leaves
                            // this box empty.
                            screen.body?.let { body ->
                                body.layout?.vList?.let { layout ->
                                    RenderVList(layout, { }, onAction = { screenViewModel.handleClickAction(it, context) })
                                }
                            }
                        }
                        screen.body?.bottomListItem?.let { item ->
                            Box {
                                // Both bottom items are always drawn ENABLED, whatever their model
                                // holds.
                                BottomListItemView(item, SelectionState.ENABLED, { screenViewModel.handleClickAction(it, context) })
                            }
                        }
                        screen.body?.bottomListItem2?.let { item ->
                            Box {
                                BottomListItemView(item, SelectionState.ENABLED, { screenViewModel.handleClickAction(it, context) })
                            }
                        }
                        screen.footer?.let { footer ->
                            val button2 = footer.button2?.copy(buttonState = screenViewModel.buttonState.value.toInt())
                            // While loading, the button title shows the upload progress in percent
                            val updatedButton = button2?.copy(
                                buttonState = screenViewModel.buttonState.value.toInt(),
                                loadingProperties = button2.loadingProperties?.copy(
                                    title = button2.loadingProperties?.title?.let { title ->
                                        title.copy(text = "${title.text}... ${screenViewModel.mediaCount.intValue}%")
                                    }
                                )
                            )
                            // Only button2 is replaced. Every other footer field comes from the
                            // model unchanged.
                            val updatedFooter = footer.copy(button2 = updatedButton)
                            // Keyed on screen.id, so the sync runs once per screen with the footer
                            // built at that first composition, not on every progress update.
                            LaunchedEffect(screen.id) {
                                (ChecklistSelectionSync(updatedFooter, screenViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
                            }
                            // Footer actions dispatch with mode 4, and the checkbox value enables
                            // or disables the button through setButtonEnabled.
                            FooterRenderer.Footer(
                                updatedFooter,
                                { ActionDispatchLambda(screenViewModel, context, 4)(it) },
                                { checked -> screenViewModel.setButtonEnabled(checked) }
                            )
                        }
                    }
                    // Shown while an action is running or the button is in the LOADING state.
                    if (screenViewModel.actionInProgress.value || screenViewModel.buttonState.value == ButtonState.LOADING) {
                        LoadingIndicator.ComposeContent()
                    }
                    // Independent of the check above, so both indicators can be composed at the
                    // same time.
                    if (showUploadOverlay.value) {
                        LoadingIndicator.ComposeContent()
                    }
                }
            }
        }
        else -> {}
    }
    // Needs both the visibility flag and a non-null model. Dismiss uses ScreenActionLambda3 mode 0
    // and clicks use ActionDispatchLambda mode 5.
    if (screenViewModel.bottomSheetVisible.value) {
        screenViewModel.bottomSheetModel.value?.let { bsm ->
            BottomSheet(
                model = bsm,
                onDismiss = {
                    ScreenActionLambda3(screenViewModel, 0)()
                },
                onClick = { action ->
                    ActionDispatchLambda(screenViewModel, context, 5)(action)
                }
            )
        }
    }
    if (screenViewModel.auxiliaryVisible.value) {
        val selectedValue = screenViewModel.auxiliaryScreen.value
        // onDismiss receives the mode-1 lambda itself rather than its result, so it runs only when
        // the auxiliary screen dismisses.
        selectedValue?.let { showAuxiliaryScreen(it, onDismiss = ScreenActionLambda3(screenViewModel, 1), onClick = { action -> ActionDispatchLambda(screenViewModel, context, 9)(action) }) }
    }
    // Slides in from below by its own full height and leaves the same way, 300 ms in each
    // direction, following busyFlow.
    AnimatedVisibility(
        visible = croppingVisible.value,
        enter = slideInVertically(tween(300)) { it },
        exit = slideOutVertically(tween(300)) { it }
    ) {
        // MediaCroppingContent returns a function, which is applied to this
        // AnimatedVisibilityScope. It shares cropState with the camera callback.
        MediaCroppingContent(screenViewModel, cropState, context)(this)
    }
}
