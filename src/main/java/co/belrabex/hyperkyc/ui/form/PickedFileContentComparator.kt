package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

/**
 * Contents comparator for PickedFile — compares with equals.
 */
internal val PickedFileContentComparator: (PickedFile, PickedFile) -> Boolean =
    { old, file -> old == file }
