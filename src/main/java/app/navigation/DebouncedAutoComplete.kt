package app.navigation

import app.upload.AutoCompleteApi
import com.renvobex.juleo.models.dataModels.screens.AutoCompleteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

/**
 * Collects the sheet's autocomplete events, waits debounceTime (seconds) after the last one and
 * fetches suggestions for the text typed last; the result becomes the view model's selected item.
 * A missing type or url skips the fetch.
 */
@OptIn(FlowPreview::class)
class DebouncedAutoComplete(
    private val viewModel: BottomSheetViewModel,
    private val config: AutoCompleteConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.debounce((config.debounceTime * 1000).toLong()).collect {
            val type = config.type ?: return@collect
            val url = config.url ?: return@collect
            viewModel.selectedItem.value = AutoCompleteApi.fetchAutoComplete(type, viewModel.lastText, viewModel.query, url)
        }
    }
}
