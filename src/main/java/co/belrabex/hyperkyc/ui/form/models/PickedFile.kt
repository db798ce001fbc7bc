package co.belrabex.hyperkyc.ui.form.models

import android.net.Uri

/**
 * A file the user picked for a file-upload field: where it came from, its name, its copy in the
 * form's files directory and how loading it went.
 */
data class PickedFile(
    val uri: Uri? = null,
    val name: String? = null,
    var localPath: String? = null,
    var state: State = State.Loading,
) {
    sealed class State {
        object Loading : State()
        object Success : State()
        data class Error(val message: String?) : State()
    }
}
