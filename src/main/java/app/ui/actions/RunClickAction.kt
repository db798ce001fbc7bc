package app.ui.actions

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.action.ClickActionModel

/**
 * Back press on a screen (what ClickActionRunner's variant 3 does): a screen with a back action
 * runs it; otherwise a second press within two seconds finishes the activity, and the first one
 * shows a toast and stores its time.
 */
fun runClickAction(
    clickAction: ClickActionModel?,
    onAction: (ClickActionModel?) -> Unit,
    context: Context,
    lastBackPress: MutableState<Long>
) {
    val currentTimeMillis = System.currentTimeMillis()
    if (clickAction != null) {
        onAction(clickAction)
    } else if (currentTimeMillis - lastBackPress.value < 2000L) {
        (context as? Activity)?.finish()
    } else {
        Toast.makeText(context, "Press again to exit", Toast.LENGTH_SHORT).show()
        lastBackPress.value = currentTimeMillis
    }
}
