package app.screens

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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.MotionDetectionViewModel
import app.navigation.AccountViewModel2
import app.state.selectedMediaPicker
import app.ui.BottomSheetKt
import app.bottomsheet.FooterRenderer
import app.ui.HeaderBarKt
import app.ui.SectionLayouts
import app.ui.UploadProgressOverlay
import app.ui.screens.BottomListItemView
import app.ui.screens.ClickActionScreen
import app.textfield.ErrorState2
import app.ui.screens.ErrorStateComponent
import app.textfield.LoadedState
import app.ui.screens.LoadingIndicator
import app.textfield.LoadingState
import app.ui.screens.ModalMenuKt
import app.screens.ScreenHost
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Host screen for the media picker: header, body layout, bottom list items, footer,
 * bottom sheet, auxiliary screen and the animated cropping content.
 */
@Composable
fun MediaPickerContent(
    navController: NavHostController,
    viewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: AccountViewModel2 = viewModel()
)
{
    val context = LocalContext.current
    val view = LocalView.current

    val uris by screenViewModel.mediaUrisFlowView.collectAsState()
    // Keyed on screenId, so the loader flag resets to false whenever the view model reports a
    // different screen.
    val showLoader = remember(screenViewModel.screenId) { mutableStateOf(false) }
    val showUploadOverlay = screenViewModel.showUploadOverlay.collectAsState()
    val croppingVisible = screenViewModel.croppingVisible.collectAsState()
    val cropState = screenViewModel.cropState.collectAsState()

    val selectMedia = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        screenViewModel.onMediaSelected(uris, context)
    }
    // Target file for the camera capture, created once for this composition
    val imageFile = remember {
        // The second-resolution timestamp makes the file name unique per composition; two screens
        // opened within the same second would share one file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // mkdir creates only the last directory, which is enough because filesDir always exists.
        val imagesDir = File(context.filesDir, "media").apply { if (!exists()) mkdir() }
        File(imagesDir, "JPEG_${timeStamp}.jpg")
    }
    // The camera app writes through this content URI, so the provider authority must match the one
    // declared for this package and the "media" folder must be one of its shared paths.
    val uriToSaveImage = remember { FileProvider.getUriForFile(context, "${context.packageName}.provider", imageFile) }
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
        screenViewModel.onPictureTaken(isSaved, imageFile)
    }

    // Runs again each time a different picker id is selected; a null selection is also a key and
    // triggers the call once.
    LaunchedEffect(selectedMediaPicker.value?.id) {
        screenViewModel.onMediaPickerOpen()
    }

    // Keyed on the count only, so replacing items with the same number of URIs does not notify the
    // view model.
    LaunchedEffect(uris.size) {
        screenViewModel.onMediaUrisChanged(uris)
    }

    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            screenViewModel.onPermissionsResult(perms, context)
        }

    ScreenHost(navController, screenViewModel.navigationHolder.value) {
        screenViewModel.onNavigated()
    }
    // getContentIfNotHandled hands the message over once, so recomposition does not show the same
    // toast again.
    val toastMessage = screenViewModel.toastEvent.observeAsState().value?.getContentIfNotHandled()
    toastMessage?.let { message -> Toast.makeText(LocalContext.current, message, Toast.LENGTH_SHORT).show() }

    LaunchedEffect(screenViewModel.getScreenKey()) {
        screenViewModel.loadScreen(viewModel, showLoader, context, view)
    }
    // Each of these effects restarts when its state value changes, so the view model must change
    // the value to fire the action again.
    LaunchedEffect(screenViewModel.refreshRequested.value) {
        screenViewModel.onRefreshRequested(showLoader)
    }
    LaunchedEffect(screenViewModel.pendingResponse.value) {
        screenViewModel.onResponse(viewModel)
    }
    val mediaPickerScreen = screenViewModel.getMediaPickerScreen()
    ClickActionScreen(mediaPickerScreen?.header?.leftButton?.clickAction) { clickAction ->
        screenViewModel.handleClickAction(clickAction, context)
    }
    LaunchedEffect(screenViewModel.permissionRequested.value) {
        screenViewModel.onPermissionRequest(permissionLauncher)
    }
    LaunchedEffect(screenViewModel.mediaPickerOpened.value) {
        screenViewModel.onOpenMediaPicker(selectMedia)
    }
    LaunchedEffect(screenViewModel.cameraOpened.value) {
        screenViewModel.onOpenCamera(takePicture, uriToSaveImage)
    }

    // The loading branch, the error branch and this screen's loader all show
    // CheckoutLoadingScreen; any other state draws nothing.
    when (val screenState = screenViewModel.screenState.value)
    {
        is LoadingState -> CheckoutLoadingScreen()
        is ErrorState2 -> ErrorStateComponent(screenState.errorType) { screenViewModel.refresh(context) }
        is LoadedState -> {
            if (showLoader.value) CheckoutLoadingScreen()
            else {
                val screenModel = screenViewModel.getMediaPickerScreen()
                LaunchedEffect(screenViewModel.auxiliaryVisible.value) {
                    screenViewModel.onAuxiliaryVisibilityChanged(view)
                }
                screenModel?.let { screen ->
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .applyShape(screen.border)
                            .applyColor(screen.bgColor)
                            .applyBorder(screen.border)
                            .applyPadding(screen.padding)
                    ) {
                        screen.header?.let { header ->
                            HeaderBarKt(header = header, onHeaderAction = {
                                screenViewModel.handleClickAction(it, context)
                            })
                        }
                        // Weight 1 lets the body take the space left after the header, bottom
                        // items and footer, keeping them at their natural height.
                        Box(modifier = Modifier.weight(1f)) {
                            screen.body?.let { body ->
                                body.layout?.let { layout ->
                                    SectionLayouts(layout, { screenViewModel.handleClickAction(it, context) })
                                }
                            }
                        }
                        screen.body?.bottomListItem?.let { item ->
                            Box {
                                BottomListItemView(item, SelectionState.ENABLED, { screenViewModel.handleClickAction(it, context) })
                            }
                        }
                        screen.body?.bottomListItem2?.let { item ->
                            Box {
                                BottomListItemView(item, SelectionState.ENABLED, { screenViewModel.handleClickAction(it, context) })
                            }
                        }
                        // The progress is read at every recomposition, so the footer button title
                        // follows the upload live, e.g. "Uploading... 42%".
                        screen.footer?.let { footer ->
                            val button2 = footer.button2?.copy(state = screenViewModel.buttonState.value.toInt())
                            // While loading, the button title shows the upload progress in percent
                            val updatedButton = button2?.copy(
                                state = screenViewModel.buttonState.value.toInt(),
                                loadingProperties = button2.loadingProperties?.copy(
                                    title = button2.loadingProperties?.title?.let { title ->
                                        title.copy(text = "${title.text}... ${screenViewModel.uploadProgress.intValue}%")
                                    }
                                )
                            )
                            val updatedFooter = footer.copy(button2 = updatedButton)
                            // Keyed on screen.id, so the view model gets the footer only once per
                            // screen and not on each progress change.
                            LaunchedEffect(screen.id) {
                                screenViewModel.onFooterUpdated(updatedFooter)
                            }
                            FooterRenderer(
                                updatedFooter,
                                { screenViewModel.handleClickAction(it, context) },
                                { checked -> screenViewModel.onFooterToggle(checked, updatedFooter) }
                            )
                        }
                    }
                    // The indicator covers the content both while an action runs and while the
                    // footer button is in loading state.
                    if (screenViewModel.actionInProgress.value || screenViewModel.buttonState.value == ButtonState.LOADING) {
                        LoadingIndicator()
                    }
                    if (showUploadOverlay.value) {
                        UploadProgressOverlay()
                    }
                }
            }
        }
        else -> {}
    }
    // The sheet, the modal menu and the cropping panel are drawn after the main content, so they
    // appear above it.
    if (screenViewModel.bottomSheetVisible.value) {
        screenViewModel.bottomSheetModel.value?.let { bsm ->
            BottomSheetKt(
                model = bsm,
                content = {},
                onToggle = {
                    screenViewModel.toggleBottomSheet()
                },
                onAction = { action ->
                    screenViewModel.handleClickAction(action, context)
                }
            )
        }
    }
    if (screenViewModel.auxiliaryVisible.value) {
        val selectedValue = screenViewModel.auxiliaryScreen.value
        ModalMenuKt(model = selectedValue, onToggle = { screenViewModel.toggleAuxiliary() }, onAction = { action -> screenViewModel.handleClickAction(action, context) }, content = {})
    }
    // The offset lambda returns the full height, so the panel slides in from below and leaves
    // downward over 300 ms.
    AnimatedVisibility(
        visible = croppingVisible.value,
        enter = slideInVertically(tween(300)) { it },
        exit = slideOutVertically(tween(300)) { it }
    ) {
        MediaCroppingContent(screenViewModel, cropState.value, context)
    }
}
