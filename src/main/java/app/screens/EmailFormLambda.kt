/*
 * Handles form value changes for two screens through one five-argument function. Index 0 reads the
 * email field from the form values, stores it on the email view model and sets the button state
 * from the validation regex. Any other index only stores the selection state on the video call
 * view model. The second, fourth and fifth arguments are never read.
 */
package app.screens

import androidx.lifecycle.ViewModel
import app.navigation.EmailViewModel
import app.navigation.VideoCallViewModel
import app.ui.screens.FormValueReader
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.ui.util.SelectionStateManager
import kotlin.jvm.internal.Lambda

// Form value callbacks: the index selects the email screen (0) or the video call screen (otherwise).
class EmailFormLambda(
    private val viewModel: ViewModel,
    private val index: Int
) : Lambda<Any>(5), Function5<Any?, Any?, Any?, Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any {
        return when (index) {
            0 -> {
                // Reads the email field and enables the button only when it matches the validation regex
                val selectionState = p1 as SelectionStateManager?
                val formValues = p3 as Map<String, *>?
                if (formValues != null) {
                    // Index 0 requires an EmailViewModel; any other view model throws
                    // ClassCastException here.
                    val emailViewModel = viewModel as EmailViewModel
                    // With no configured text field id, neither the email nor the button state
                    // changes.
                    val textFieldId = emailViewModel.emailConfig?.textFieldId
                    if (textFieldId != null) {
                        emailViewModel.email = FormValueReader.readValue(textFieldId, formValues)
                        val validationRegex = emailViewModel.screenConfig?.validationRegex
                        // A missing or empty regex leaves the button enabled. matches needs the
                        // whole email to fit, so with regex "a+" the email "aa" enables the button
                        // and "ab" disables it.
                        val state = if (validationRegex != null && validationRegex.length != 0) {
                            if (!Regex(validationRegex).matches(emailViewModel.email)) {
                                ButtonState.DISABLED
                            } else {
                                ButtonState.ENABLED
                            }
                        } else {
                            ButtonState.ENABLED
                        }
                        emailViewModel.setButtonState(state)
                    }
                }
                Unit
            }
            else -> {
                // This cast is non-null, so a null first argument throws here. The email branch
                // instead accepts null.
                val selectionState = p1 as SelectionStateManager
                (viewModel as VideoCallViewModel).selectionStateManager = selectionState
                Unit
            }
        }
    }
}
