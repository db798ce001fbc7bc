/*
 * Renders a row of single-character fields for a one-time code and reports the joined code through
 * otpFilled once every field holds a character and verification is not running. The characters
 * live in one remembered state list with three writers: a copied code read from the clipboard at
 * start, the SMS retriever starter, and each field's onTextChanged. A snapshotFlow over that list
 * watches for a complete code. One remembered FocusRequester per field chains focus between
 * neighbouring fields. The file also reads and writes a composition stored as a view tag.
 */
package app.ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.R
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.renvobex.juleo.models.dataModels.components.OtpModel
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import app.textfield.TextField
import app.bottomsheet.SmsRetrieverStarter
import app.dimens.scaledWidth
import androidx.compose.runtime.Composition as StateHolder

@Composable
fun OtpInput(model: OtpModel, state: OtpVerificationState, otpFilled: (completed: String) -> Unit) {

    val otpCount = model.count
    val isVerifying = state == OtpVerificationState.Verifying

    // Created once from the count at first composition, one per field, so indices match otpValues.
    val focusRequesters = remember {
        MutableList(otpCount) {
            FocusRequester()
        }
    }

    val otpValues = remember {
        mutableStateListOf<String>().apply {
            repeat(otpCount) { add("") }
        }
    }

    val context = LocalContext.current
    val clipboard = remember { mutableStateOf("") }

    // Fills the fields from a copied code that matches the field count
    LaunchedEffect(Unit) {
        // A missing service or an empty clip leaves clipboard as an empty string, so nothing is
        // filled.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard.value = clipboardManager?.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)?.text?.toString().orEmpty()
        val copied = clipboard.value
        // Example with six fields: "123456" fills them all, while "12345" or "12a456" leaves them
        // untouched.
        if (copied.isNotEmpty() && copied.length == otpValues.size && copied.all { it.isDigit() }) {
            copied.forEachIndexed { position, digit -> otpValues[position] = digit.toString() }
        }
    }

    // Fills the fields from the code in the SMS the SMS Retriever hands over
    LaunchedEffect(Unit) { SmsRetrieverStarter(context, mutableStateOf(null), otpValues).start() }

    LaunchedEffect(true) {
        focusRequesters.firstOrNull()?.requestFocus()
    }

    LaunchedEffect(otpValues) {
        // Emits the joined text on each change; with four fields, ["1", "2", "", ""] gives "12",
        // which is too short, and only a full "1234" reaches otpFilled.
        snapshotFlow { otpValues.joinToString("") }.collect { otp ->
            if (otp.length == otpCount && !isVerifying) {
                otpFilled(otp)
            }
        }
    }

    model.textField?.let { textFieldModel ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(scaledWidth(8.0)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            repeat(otpCount) { index ->
                Box(modifier = Modifier.weight(1f)) {
                    val isError = state == OtpVerificationState.Incorrect

                    val txtFieldModel = textFieldModel.copy(
                        text = otpValues[index],
                        isDisabled = isVerifying,
                        showError = isError,
                    )

                    // getOrNull gives no next focus for the last field and no previous focus for
                    // the first.
                    TextField(
                        model = txtFieldModel,
                        focusRequester = focusRequesters[index],
                        focusNext = focusRequesters.getOrNull(index + 1),
                        focusPrevious = focusRequesters.getOrNull(index - 1),
                        onTextChanged = { new ->
                            if (new.length == otpCount) {
                                new.forEachIndexed { position, char -> otpValues[position] = char.toString() }
                            } else {
                                otpValues[index] = new.takeLast(1)
                            }
                        }
                    )
                }
            }
        }
    }
}

// Looks up the holder on this view or the nearest ancestor that has one
var View.stateHolder: StateHolder?
    get() = generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(R.id.wrapped_composition_tag) as? StateHolder }
        .firstOrNull()
    set(value) {
        // Stored on this view only; the getter also finds it from any descendant view by walking
        // up the parents.
        setTag(R.id.wrapped_composition_tag, value)
    }
