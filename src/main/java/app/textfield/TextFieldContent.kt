/*
 * Decoration box for a text field: draws the inner field full width and overlays a model-rendered
 * placeholder while the field holds no text. Clicking anywhere in the box clears focus and
 * re-requests it on the field's requester, with no ripple.
 */
package app.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.bottomsheet.EmptyInteractionSource
import com.renvobex.juleo.models.dataModels.components.TextModel
import kotlin.jvm.internal.Ref

class TextFieldContent(
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val textStateRef: Ref.ObjectRef<MutableState<androidx.compose.ui.text.input.TextFieldValue>>,
    private val model: TextModel?
) {
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        Box(
            modifier = Modifier
                .padding(0.dp)
                .fillMaxWidth()
                .background(Color.Transparent, RectangleShape)
                .clickable(EmptyInteractionSource(), null, onClick = FocusRequestAction(1, focusManager, focusRequester))
        ) {
            innerTextField()

            // placeholder shown only while the field is empty
            if (textStateRef.element.value == androidx.compose.ui.text.input.TextFieldValue("")) {
                Box(Modifier.fillMaxSize()) {
                    // With no model, nothing is drawn over the empty field.
                    model?.let {
                        ComponentRenderer.renderText(it)
                    }
                }
            }
        }
    }
}
