/*
 * Reports whether a list of picked file URIs is empty.
 */
package co.belrabex.hyperkyc.ui.form

import android.net.Uri

internal object PickedFilesEmptyLambda : Function1<List<Uri>, Boolean> {
    override fun invoke(list: List<Uri>): Boolean = list.isEmpty()
}
