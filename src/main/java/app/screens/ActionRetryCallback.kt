/*
 * Publishes the image URIs of the current media picker model to the view model's media URI flow.
 * Cards with no image or no image URL are dropped, so the emitted list can be shorter than the
 * card list or empty. Nothing is emitted when the model or its card list is null.
 */
package app.screens

import android.net.Uri
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import app.navigation.MediaPickerViewModel
import kotlinx.coroutines.CoroutineScope
import app.upload.EmptyStateHolder

internal class MediaUriCollector(private val viewModel: MediaPickerViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        val value = EmptyStateHolder.emptyState.value as MediaPickerModel?
        if (value != null) {
            val mediaCardList = value.mediaCardList
            if (mediaCardList != null) {
                val list = mediaCardList.mapNotNull { model ->
                    val image: ImageModel? = model.image
                    val url = image?.url
                    // Uri.parse does not validate, so any non-null URL string yields a Uri.
                    if (url != null) Uri.parse(url) else null
                }
                viewModel.mediaUrisFlow.emit(list)
            }
        }
    }
}
