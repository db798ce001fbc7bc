/*
 * Routes the system back press through runClickAction with the model, the back callback, the
 * context and a remembered last-click time.
 */
package app.ui.screens

import androidx.activity.compose.BackHandler
import app.ui.actions.runClickAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.renvobex.juleo.models.dataModels.action.ClickActionModel

@Composable
fun handleClickAction(
    model: ClickActionModel?,
    handleBackAction: (ClickActionModel?) -> Unit
) {
    // Remembered so every back press hands runClickAction the same holder instead of a fresh zero.
    val lastClickTime = remember { mutableStateOf(0L) }
    val context = LocalContext.current
    BackHandler(onBack = { runClickAction(model, handleBackAction, context, lastClickTime) })

}
