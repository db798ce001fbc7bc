/*
 * Looks up the VideoThumbnailStore entry for the thumbnail's id and returns one field according to
 * dataType. With 0 it returns second, or null when there is no entry; with 1 it returns first,
 * falling back to false; any other value returns third, falling back to true.
 */
package app.bottomsheet

import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import app.screens.VideoThumbnailStore

class VideoThumbnailCacheLookup(val data: VideoPlayerThumbnailModel, private val dataType: Int) : Function0<Any?> {
    override fun invoke(): Any?  {
        when(this.dataType) {
            0 -> return VideoThumbnailStore.getMap().get(data.id)?.second
            1 -> return VideoThumbnailStore.getMap().get(data.id)?.first?:false
            else -> return  VideoThumbnailStore.getMap().get(data.id)?.third?:true
        }
    }
}
