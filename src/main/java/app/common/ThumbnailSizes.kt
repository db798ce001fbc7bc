package app.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size

/**
 * The measured size of each video thumbnail, by thumbnail id; the rapid fire screen pads its
 * thumbnail overlay down by it. An id never measured reads as Size.Zero (no padding).
 */
val thumbnailSizes: MutableState<Map<String, Size>> = mutableStateOf(emptyMap())
