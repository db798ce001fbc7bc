/*
 * Puts a picked file in the error state with the exception message, else a message naming the
 * file, or null when there is no URI.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal  suspend fun MarkPickedFileError(pickedFile: PickedFile, e: Throwable) {
    pickedFile.state = PickedFile.State.Error(
        e.message
            ?: if (pickedFile.uri != null)
                ("Error loading file: ${pickedFile.name ?: pickedFile.uri}")
            else null
    )
}
