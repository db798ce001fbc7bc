package ui.carousel

import androidx.lifecycle.ViewModel
import com.renvobex.juleo.models.dataModels.components.PagerItemModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Holds the carousel's UI state for one pager.
class PagerViewModel : ViewModel() {
    private val _state = MutableStateFlow(PagerUiState(emptyList()))
    val state: StateFlow<PagerUiState> = _state

    /**
     * Replaces the items; an equal list leaves the state as it is. A null item becomes an empty
     * item, so page indexes keep matching the model's list.
     */
    fun updateItems(items: List<PagerItemModel?>) {
        _state.value = PagerUiState(items.map { it ?: PagerItemModel() })
    }
}
