/*
 * Returns the host activity's default ViewModel factory for a fragment, as a zero-argument
 * function.
 */
package co.belrabex.hyperkyc.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VideoStatementViewModelFactoryLambda(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment has no attached activity,
        // so call invoke only after attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
