package co.belrabex.hyperkyc.ui

import co.belrabex.hyperkyc.ui.form.FormFragmentV2
import co.belrabex.hyperkyc.utils.extensions.replaceContent

internal class ObserveUiStateReplaceLambda(private val activity: HKMainActivity) : () -> Unit {
    override fun invoke() {
        // Each call builds a new FormFragmentV2, so no form state carries over from an earlier
        // one.
        activity.replaceContent(FormFragmentV2())
    }
}
