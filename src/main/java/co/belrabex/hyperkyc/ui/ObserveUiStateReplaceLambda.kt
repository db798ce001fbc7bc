package co.belrabex.hyperkyc.ui

import co.belrabex.hyperkyc.ui.form.FormFragment
import co.belrabex.hyperkyc.utils.extensions.replaceContent

internal class ObserveUiStateReplaceLambda(private val activity: HKMainActivity) : () -> Unit {
    override fun invoke() {
        // Each call builds a new FormFragment, so no form state carries over from an earlier
        // one.
        activity.replaceContent(FormFragment())
    }
}
