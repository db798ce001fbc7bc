/*
 * Matches picked files that share this file's URI, and two null URIs also match.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal class SameUriLambda(private val pickedFile: PickedFile) :
    Function1<PickedFile, Boolean> {

    override fun invoke(p: PickedFile): Boolean {
        return p.uri == pickedFile.uri
    }
}
