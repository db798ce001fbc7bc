/*
 * Holds a component view and its reload properties, so that a later suspend call can apply those
 * properties through updateComponent; nothing runs until invoke is called.
 */
package co.belrabex.hyperkyc.ui.form

import android.view.View
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.ui.form.FormFragment.CompView

    internal class ReloadCompUpdateBlock(
        private val compView: CompView<out View, out Any>,
        private val reloadProps: WorkflowModule.Properties.Section.Component.Handler.ReloadProperties
    ) {
        suspend operator fun invoke() {
            compView.updateComponent(reloadProps)
        }
    }
