/*
 * Marks a picked file as loaded by setting its state to success.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal suspend fun MarkPickedFileSuccess(pickedFile: PickedFile) {
    pickedFile.state = PickedFile.State.Success
}
