/*
 * Asks the upload adapter to update the entry whose URI matches the picked file, passing it the
 * new file.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal suspend fun updatePickedFile(fileUpload: FormFragment.FileUpload, pickedFile: PickedFile) {
    fileUpload.pickedFilesRvAdapter.updateItem(
        SameUriLambda(pickedFile), pickedFile
    )
}
