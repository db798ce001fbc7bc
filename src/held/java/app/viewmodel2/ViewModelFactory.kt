/*
 * Builds a view model chosen only by kind and ignores modelClass. Kind 0 gives ScreenViewModel, 1
 * gives ContentViewModel, and any other value gives FragmentManagerViewModel(true).
 */
package app.viewmodel2

import androidx.fragment.app.FragmentManagerViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.model.ContentViewModel

class ViewModelFactory(
    private val kind: Int,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> ScreenViewModel()
            1 -> ContentViewModel()
            else -> FragmentManagerViewModel(true)
        } as T
    }
}
