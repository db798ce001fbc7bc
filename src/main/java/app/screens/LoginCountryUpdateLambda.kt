/*
 * Builds a new country picker from the selected country's leftText and rightText, then rebuilds
 * the login screen model through body, layout and mobileNumber using copies. The result goes to
 * _loginScreen and, under currentScreenId, into the screen response's ui map, which is published
 * to _screenResponse before the screen state becomes LoadedState. Nothing is changed in place;
 * every level is a fresh copy.
 */
package app.screens

import androidx.compose.runtime.MutableState
import app.navigation.LoginViewModel
import app.textfield.LoadedState
import com.renvobex.juleo.models.dataModels.components.CountryPickerButtonModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.remote.UIModel
import com.renvobex.juleo.models.dataModels.screens.LoginScreenModel
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that copies the selected country from the view model into the login screen's
 * country picker and cached screen response.
 */
class LoginCountryUpdateLambda(
    val loginViewModel: LoginViewModel,
    val countryPickerState: MutableState<CountryPickerButtonModel?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = loginViewModel
        val country = viewModel.selectedCountry.value
        // With no selected country nothing changes, not even the button state.
        if (country != null) {
            val pickerState = countryPickerState
            val picker = pickerState.value
            val updatedPicker: CountryPickerButtonModel?
            if (picker != null) {
                // Both fields re-read the state, so a missing icon or title stays null in the new
                // picker.
                val countryIcon: TextModel? = pickerState.value?.countryIcon?.copy(text = country.leftText)
                val title: TextModel? = pickerState.value?.title?.copy(text = country.rightText)
                // The arguments are positional, so they fill the first two properties of
                // CountryPickerButtonModel.
                updatedPicker = picker.copy(countryIcon, title)
            } else {
                updatedPicker = null
            }
            // A null picker leaves the login screen and the screen response untouched.
            if (updatedPicker != null) {
                val loginModel = viewModel.getLoginScreen()
                if (loginModel != null) {
                    val body = loginModel.body
                    val updatedBody: LoginScreenModel.Body?
                    if (body != null) {
                        val layout = body.layout
                        val mobileNumber = body.layout.mobileNumber
                        updatedBody = body.copy(
                            layout = layout.copy(
                                mobileNumber = if (mobileNumber != null) mobileNumber.copy(countryPickerButton = updatedPicker) else null
                            )
                        )
                    } else {
                        updatedBody = null
                    }
                    val updatedModel = loginModel.copy(body = updatedBody)
                    // With no response or no ui, the map is empty, containsKey fails and no entry
                    // is written.
                    var ui: Map<String?, UIModel?> = viewModel.getScreenResponse()?.ui ?: emptyMap()
                    // Mirror the updated login model into the cached screen response
                    if (ui.containsKey(viewModel.currentScreenId)) {
                        val uiModel = ui[viewModel.currentScreenId]
                        val updatedUiModel: UIModel?
                        if (uiModel != null) {
                            updatedUiModel = uiModel.copy(loginScreen = updatedModel)
                        } else {
                            updatedUiModel = null
                        }
                        val screenId = viewModel.currentScreenId
                        // Adding a pair under an existing key returns a new map with that entry
                        // replaced.
                        ui = ui + Pair(screenId, updatedUiModel)
                    }
                    viewModel._loginScreen.value = updatedModel
                    val screenResponse = viewModel.getScreenResponse()
                    // The map is passed positionally as the first copy argument; with no cached
                    // response the state is set to null.
                    viewModel._screenResponse.value = if (screenResponse != null) screenResponse.copy(ui) else null
                    viewModel.setScreenState(LoadedState)
                }
            }
            // Runs whenever a country is selected, so the button reflects the current state.
            viewModel.updateButtonState()
        }
    }
}
