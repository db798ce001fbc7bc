/*
 * Maps a media input to a MIME filter: images match any image subtype, others none.
 */
package app.ui

import app.media.ImageInput
import app.media.MediaInput
import app.media.OtherInput

fun mimeType(input: MediaInput): String? {
    return when (input) {
        is ImageInput -> "image/*"
        is OtherInput -> null
    }
}
