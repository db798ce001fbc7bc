/*
 * Immutable snapshot of one item's animation: opacity, x/y offsets, the shown text or image, and a
 * duration that defaults to 300.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel

data class ItemAnimationState(
    val alpha: Float = 1f,
    val translationX: Float = 0f,
    val translationY: Float = 0f,
    val currentText: TextModel? = null,
    val duration: Int = 300,
    val currentImage: ImageModel? = null
)
