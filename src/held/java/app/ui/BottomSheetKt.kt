package app.ui

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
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
import app.bottomsheet.BottomSheetContent
import app.bottomsheet.EmptyBottomSheetCallback
import app.dimens.scaledHeight
import app.navigation.BottomSheetViewModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    model: BottomSheetModel,
    sheetModifier: ComposableScopeFunction = EmptyBottomSheetCallback,
    onDismiss: () -> Unit,
    onClick: (Any?) -> Unit
) {
    // `skipPartiallyExpanded` is the inverse of the model flag, so the half-open state exists only
    // when the model asks for it.
    val openPartially = rememberModalBottomSheetState(skipPartiallyExpanded = !model.openPartially)
    val coroutineScope = rememberCoroutineScope()
    // Keyed by model id so each distinct sheet gets its own view model within the same store
    // owner.
    val bottomSheetViewModel = viewModel<BottomSheetViewModel>(key = model.id)
    val maxHeight = scaledHeight(100.0)
    val maxHeightForPartialExpand = scaledHeight(680.0)
    val modifier = Modifier
        .fillMaxSize()
    // The back-dismiss and focus behaviour come from the model; screenshots stay allowed.
    val properties = ModalBottomSheetProperties(SecureFlagPolicy.SecureOff, model.isFocusable, model.shouldDismissOnBack)
    val containerColor = model.bgColor?.color ?: Color.g

    ModalBottomSheet(
        onDismissRequest = {
            coroutineScope.launch { openPartially.hide() }.invokeOnCompletion {
                bottomSheetViewModel.onDismiss(model)
                onDismiss()
            }
        },
        modifier = modifier,
        sheetState = openPartially,
        containerColor = containerColor,
        dragHandle = if (model.showDragHandle) {
            {
                BottomSheetDragHandle(model)
            }
        } else {
            { }
        },
        windowInsets = WindowInsets.b,
        properties = properties,
        content = {
            BottomSheetContent(
                model = model,
                maxHeight = maxHeight,
                maxHeightForPartialExpand = maxHeightForPartialExpand,
                viewModel = bottomSheetViewModel,
                sheetModifier = sheetModifier,
                coroutineScope = coroutineScope,
                openPartially = openPartially,
                onDismiss = onDismiss,
                onClick = onClick
            )
        }
    )
}

fun createComponent(name: String, version: String): i7.a_2 {
    val value = Q7.a_2(name, version)
    val builder = i7.a_2.b(Q7.a_2::class.java)
    builder.c = 1
    builder.f = M2.c_2(value)
    return builder.c()
}

fun createContextComponent(name: String, extractor: W6.n_2): i7.a_2 {
    val builder = i7.a_2.b(Q7.a_2::class.java)
    builder.c = 1
    builder.b(i7.i_2.b(Context::class.java))
    builder.f = A.u_2(9, name, extractor)
    return builder.c()
}
