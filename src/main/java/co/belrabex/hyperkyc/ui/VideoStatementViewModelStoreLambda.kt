/*
 * Returns the host activity's ViewModelStore for a fragment, as a zero-argument function.
 */
package co.belrabex.hyperkyc.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VideoStatementViewModelStoreLambda(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Like the factory lambda, this throws IllegalStateException before attachment.
        return fragment.requireActivity().viewModelStore
    }
}
