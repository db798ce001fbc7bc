/*
 * Copies a picked file into the form files directory under its own name and stores the copy's path
 * in localPath.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile
import co.belrabex.hyperkyc.utils.extensions.copyFileTo
import java.io.File

internal suspend fun CopyPickedFile(
    formFilesDir: File,
    pickedFile: PickedFile,
    fragment: FormFragment
) {
    val finalFile = File(formFilesDir, pickedFile.name!!)
    val basePath = formFilesDir.canonicalPath
    // The trailing separator stops a sibling directory such as /data/forms2 from passing as inside
    // /data/forms, and a name such as ../x fails the check.
    val basePrefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    if (!finalFile.canonicalPath.startsWith(basePrefix)) {
        throw IllegalArgumentException("Invalid file name: ${pickedFile.name}")
    }
    // If a file with this name already exists, it is kept and not copied again.
    if (!finalFile.exists()) {
        pickedFile.uri!!.copyFileTo(fragment.contentResolver, finalFile)
    }
    pickedFile.localPath = finalFile.path
}
