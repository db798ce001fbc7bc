/*
 * Lays out the bottom sheet as a column. The upper box shows the sheet's screen model, if there is
 * one. The lower spacer paints the navigation bar area. System bar insets are read in pixels and
 * turned into dp through the current density. The box's height rule depends on showFullScreen. Its
 * screen gets two callbacks built here: a BottomSheetScreenLauncher for results and a
 * BottomSheetClickHandler for clicks. Both share the same scope, sheetState, view model and
 * onDismiss.
 */
package app.bottomsheet

import app.screens.BottomSheetScreenContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.properties.applyColor
import app.navigation.BottomSheetViewModel
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetContent(
    sheetModel: BottomSheetModel,
    minWidth: Dp,
    bottomPadding: Dp,
    viewModel: BottomSheetViewModel,
    processSnackBar: (BottomSheetModel, Map<*, *>?, Boolean) -> Unit,
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onAction: (Any?) -> Unit,
) {
    val statusBars = WindowInsets.statusBars
    // Insets come in pixels; at density 3, a 72 px status bar gives 24 dp.
    val topInset = LocalDensity.current.run { statusBars.getTop(this).toDp() }
    val navigationBars = WindowInsets.navigationBars
    val bottomInset = LocalDensity.current.run { navigationBars.getBottom(this).toDp() }

    // zIndex(-1f) draws the content box under the spacer, which keeps the default z of 0 in the
    // same column.
    val sheetModifier = Modifier.fillMaxWidth().zIndex(-1f)
    // Full screen sheets are pushed below the status bar
    val contentModifier = if (!sheetModel.showFullScreen) {
        // Sheets that are not full screen wrap their content, at least minWidth and at most
        // bottomPadding tall, and get no status bar padding.
        sheetModifier.wrapContentHeight().heightIn(minWidth, bottomPadding)
    } else {
        // Full screen sheets get no height limits here, only the top padding.
        sheetModifier.padding(top = topInset)
    }

    Column {
        // Weight with fill = false lets the box shrink to its content. It takes at most the space
        // left after the spacer, so a tall sheet cannot push the spacer out of view.
        Box(modifier = contentModifier.weight(1f, fill = false)) {
            // With no bottomSheetScreen the box stays empty and only the spacer is drawn.
            sheetModel.bottomSheetScreen?.let {
                BottomSheetScreenContent.BottomSheetScreen(
                    model = it,
                    cb = BottomSheetScreenLauncher(
                        model = sheetModel,
                        onResult = processSnackBar,
                        scope = scope,
                        sheetState = sheetState,
                        sheetRepository = viewModel,
                        onDismiss = onDismiss,
                    ),
                    viewModel = viewModel,
                    onClick = BottomSheetClickHandler(
                        onAction, scope, sheetState, sheetModel, viewModel, onDismiss
                    )
                )
            }
        }
        // Fills the navigation bar area with the unsafe area color
        Spacer(
            modifier = Modifier.applyColor(sheetModel.unSafeAreaColor).fillMaxWidth().height(bottomInset),
        )
    }
}
