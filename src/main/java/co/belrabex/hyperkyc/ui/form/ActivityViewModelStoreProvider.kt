package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns the ViewModelStore of the fragment's host activity.
 */
internal class ActivityViewModelStoreProvider(private val activityViewModels: Fragment) :
    () -> ViewModelStore {
    /**
     * Throws IllegalStateException when the fragment is not attached, so call this only after
     * attachment, not at construction.
     */
    override fun invoke(): ViewModelStore =
        activityViewModels.requireActivity().viewModelStore
}
