package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import androidx.compose.foundation.layout.padding
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.ErrorType

/**
 * The full-screen error state of a screen whose load failed: a message for [errorType] and a
 * retry button. The button hands a "refresh_page" click action to [onRetry], so a view model's
 * own click handler reloads the screen; callers that reload directly can ignore the argument.
 */
@Composable
fun ErrorStateComponent(
    errorType: ErrorType?,
    onRetry: (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit,
) {
    val message = when (errorType) {
        ErrorType.NO_INTERNET -> "Internet is still missing"
        else -> stringResource(R.string.something_wrong_try_again)
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = scaledWidth(24.0)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = message, textAlign = TextAlign.Center)
        androidx.compose.foundation.layout.Spacer(Modifier.height(scaledHeight(16.0)))
        Button(
            onClick = { onRetry(action(ClickActionModel(type = ActionType.REFRESH_PAGE.type), null)) },
            colors = ButtonDefaults.buttonColors(containerColor = ColorDecoder.wine120.color),
        ) {
            Text(text = "Try again")
        }
    }
}
