/*
 * Writes the selected URIs into the media picker model's cards, publishes the updated model to
 * EmptyStateHolder and into the matching list item of the view model's screen, then sets the
 * button state from the selection count. Nothing is mutated in place: the model and every level of
 * the screen tree are rebuilt with copy.
 */
package app.screens

import android.net.Uri
import androidx.compose.runtime.State
import app.navigation.MediaPickerViewModel
import app.upload.EmptyStateHolder
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import com.renvobex.juleo.models.dataModels.components.ButtonState

/**
 * sync reads selectedUris.value afresh each time it is called.
 */
class MediaSelectionSync(
    val viewModel: MediaPickerViewModel,
    val selectedUris: State<List<Uri>>
) {

    /**
     * When the holder has no MediaPickerModel the card and screen updates are skipped, but the
     * button state is still recomputed.
     */
    suspend fun sync() {
        (EmptyStateHolder.emptyState
            .value as MediaPickerModel?)
            ?.also { model ->
                val cardList = model.mediaCardList
                    ?.toMutableList() ?: mutableListOf()
                // Card i gets the url media/ plus the last path segment of URI i; URIs past the
                // card count are ignored and cards without an image stay unchanged.
                selectedUris.value.forEachIndexed { i, uri ->
                    if (cardList.size > i) {
                        val card = cardList[i]
                        cardList[i] = card.copy(image = card.image?.copy(url = "media/" + uri.lastPathSegment))
                    }
                }
                // Cards past the selection lose their url, so 2 URIs and 4 cards clear cards 2 and
                // 3.
                if (selectedUris.value.size < cardList.size) {
                    for (z in selectedUris.value.size..<cardList.size) {
                        val card = cardList[z]
                        cardList[z] = card.copy(image = card.image?.copy(url = null))
                    }
                }
                model.copy(mediaCardList = cardList
                ).also { newModel ->
                    EmptyStateHolder.emptyState.value = newModel
                    viewModel.getMediaPickerScreen()?.body?.layout?.vList?.items
                        ?.toMutableList()
                        ?.let { list ->
                            val index = list.indexOfFirst {
                                // If no item has this id the screen is left as it was, while the
                                // holder still holds the new model.
                                it.listItem?.id == "media-picker-list-item"
                            }
                            if (index != -1) {
                                val listItem = list[index].listItem
                                list[index] = list[index].copy(
                                    listItem = listItem?.copy(
                                        properties = listItem.properties?.copy(
                                            centerComponent = listItem.properties?.centerComponent?.copy(
                                                mediaPicker = newModel
                                            )
                                        )
                                    )
                                )
                                // Each level is rebuilt with copy up to the root, and the new root
                                // is assigned to mediaPickerScreen so observers see a new value.
                                val vList = viewModel.getMediaPickerScreen()
                                    ?.body?.layout?.vList?.copy(
                                        items = list
                                    )
                                val layout = viewModel.getMediaPickerScreen()
                                    ?.body?.layout?.copy(
                                        vList = vList
                                    )
                                val body = viewModel.getMediaPickerScreen()
                                    ?.body?.copy(
                                        layout = layout
                                    )
                                viewModel.mediaPickerScreen.value = viewModel.getMediaPickerScreen()
                                    ?.copy(
                                        body = body
                                    )
                            }
                        }
                }
            }
        // The threshold falls back to 1 when the screen or its minNumOfPhotos is null; the
        // disabled branch leaves mediaSelectionEnabled unchanged.
        if (selectedUris.value.size >= (viewModel.getMediaPickerScreen()?.minNumOfPhotos ?: 1)) {
            viewModel.setButtonState(ButtonState.ENABLED)
            viewModel.mediaSelectionEnabled.value = true
        } else {
            viewModel.setButtonState(ButtonState.DISABLED)
        }
    }
}
