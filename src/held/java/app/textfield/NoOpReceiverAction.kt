/*
 * Selection-scope callback that does nothing; Instance is one shared object.
 */
package app.textfield

import app.ui.selection.SelectionScope

class NoOpReceiverAction (
) : Function1<SelectionScope, Unit> {
    override operator fun invoke(receiver: SelectionScope) {}
    companion object { val Instance = NoOpReceiverAction() }
}
