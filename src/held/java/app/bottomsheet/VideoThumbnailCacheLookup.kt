package app.bottomsheet

import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import app.upload.ProcessAudioUpload

/**
 * Reads one slot of the cached triple for data.id; missing entries give null, false or true.
 */
class VideoThumbnailCacheLookup(val data: VideoPlayerThumbnailModel, private val dataType: Int) : Function0<Any?> {
    override fun invoke(): Any?  {
        when(this.dataType) {
            0 -> return ProcessAudioUpload.getMap().get(data.id)?.second
            1 -> return ProcessAudioUpload.getMap().get(data.id)?.first?:false
            else -> return  ProcessAudioUpload.getMap().get(data.id)?.third?:true
        }
    }
}
