/*
 * Exposes the view model's click-action handling as a one-argument function that binds both stored
 * callbacks.
 */
package app.screens

import app.navigation.BottomSheetViewModel

internal class ActionPairHandler(private val dc: BottomSheetViewModel, private val handler: (Any?, Any?, Any?) -> Unit, private val onAction: (Any?) -> Unit) :
    (Any?) -> Unit {
    override fun invoke(action: Any?) {
        // Only the outer Pair type is checked at runtime, so a null or non-Pair action throws
        // here.
        @Suppress("UNCHECKED_CAST")
        dc.handleClickAction(action as Pair<Any, Any?>, handler, onAction)
    }

}
