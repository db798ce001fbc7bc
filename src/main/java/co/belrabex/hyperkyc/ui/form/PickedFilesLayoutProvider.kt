package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.R

/**
 * Layout resource for every item of the picked files review list,
 * whatever the view type.
 */
internal val PickedFilesLayoutProvider: (Int) -> Int =
    { _ -> R.layout.hk_rv_item_form_file_review }
