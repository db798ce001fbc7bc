package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the default ViewModel factory of the fragment's host activity.
 */
internal class ActivityViewModelFactoryProvider(private val activityViewModels: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * Reads the host activity's factory each call; throws IllegalStateException if the fragment is
     * detached from its activity.
     */
    override fun invoke(): ViewModelProvider.Factory =
        activityViewModels.requireActivity().defaultViewModelProviderFactory
}
