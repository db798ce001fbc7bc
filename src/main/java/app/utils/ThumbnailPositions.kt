package app.utils

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

/**
 * Where each video thumbnail sits on its screen, by thumbnail id; a screen pads its thumbnail
 * overlay down to that offset. An id not in the map reads as no offset.
 */
val thumbnailPositions = mutableStateOf<Map<String, Offset>>(emptyMap())
