/*
 * Shows a Material 3 modal bottom sheet built from a BottomSheetModel. One sheet state, coroutine
 * scope and per-model view model are shared by the dismiss job and BottomSheetContent. Two small
 * factories wrap the creation of Firebase LibraryVersionComponent instances.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.foundation.layout.WindowInsets
import app.bottomsheet.BottomSheetContent
import app.bottomsheet.EmptyBottomSheetCallback
import app.bottomsheet.ResetScreenStateJob
import app.dimens.scaledHeight
import app.navigation.BottomSheetViewModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    model: BottomSheetModel,
    sheetModifier: (BottomSheetModel, Map<*, *>?, Boolean) -> Unit = EmptyBottomSheetCallback,
    onDismiss: () -> Unit,
    onClick: (Any?) -> Unit
) {
    // The flag is inverted. When model.openPartially is true, skipPartiallyExpanded is false, so
    // the sheet can rest half-open. The value is the sheet state, not a boolean.
    val openPartially = rememberModalBottomSheetState(skipPartiallyExpanded = !model.openPartially)
    val coroutineScope = rememberCoroutineScope()
    // Keying by model.id gives each sheet id its own view model in the current owner. Two sheets
    // with the same id share one view model.
    val bottomSheetViewModel = viewModel<BottomSheetViewModel>(key = model.id)
    // These scaled values are passed to BottomSheetContent as minWidth and bottomPadding.
    val maxHeight = scaledHeight(100.0)
    val maxHeightForPartialExpand = scaledHeight(680.0)
    val modifier = Modifier
        .fillMaxSize()
    // SecureOff keeps FLAG_SECURE off the sheet window. Focusability and dismissing on back come
    // from the model.
    val properties = ModalBottomSheetProperties(SecureFlagPolicy.SecureOff, model.isFocusable, model.shouldDismissOnBack)
    // A model without a background color gets a transparent container.
    val containerColor = model.bgColor?.color ?: Color.Transparent

    // When showDragHandle is false, an empty lambda is passed so no handle is drawn. Zero window
    // insets stop the sheet from adding padding for system bars.
    ModalBottomSheet(
        onDismissRequest = {
            // Hides the sheet, resets the sheet view model when the model asks for it, then
            // calls onDismiss.
            coroutineScope.launch(block = ResetScreenStateJob(openPartially, model, bottomSheetViewModel, onDismiss))
        },
        modifier = modifier,
        sheetState = openPartially,
        containerColor = containerColor,
        dragHandle = if (model.showDragHandle) {
            {
                BottomSheetDefaults.DragHandle(color = model.dragHandleBgColor.color)
            }
        } else {
            { }
        },
        windowInsets = WindowInsets(0, 0, 0, 0),
        properties = properties,
        content = {
            BottomSheetContent(
                sheetModel = model,
                minWidth = maxHeight,
                bottomPadding = maxHeightForPartialExpand,
                viewModel = bottomSheetViewModel,
                processSnackBar = sheetModifier,
                scope = coroutineScope,
                sheetState = openPartially,
                onDismiss = onDismiss,
                onAction = onClick
            )
        }
    )
}

/**
 * Builds a component whose version string is fixed when it is created.
 */
fun createComponent(name: String, version: String): Component<*> =
    LibraryVersionComponent.create(name, version)

/**
 * Unlike createComponent, the version is read from a Context by the extractor.
 */
fun createContextComponent(name: String, extractor: LibraryVersionComponent.VersionExtractor<Context>): Component<*> =
    LibraryVersionComponent.fromContext(name, extractor)
