package co.belrabex.hyperkyc.ui.form

import androidx.recyclerview.widget.RecyclerView
import co.belrabex.hyperkyc.ui.form.models.PickedFile

/**
 * Binds a [PickedFile] to its [FormFilesReviewFragment.PickedFileReviewVH].
 */
internal val PickedFileBinder: (RecyclerView.ViewHolder, PickedFile) -> Unit =
    { h, item -> (h as FormFilesReviewFragment.PickedFileReviewVH).bind(item) }
