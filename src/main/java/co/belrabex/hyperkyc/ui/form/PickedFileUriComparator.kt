package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

/**
 * Item identity comparator for PickedFile — compares by URI.
 */
internal val PickedFileUriComparator: (PickedFile, PickedFile) -> Boolean =
    { old, file -> old.uri == file.uri }
