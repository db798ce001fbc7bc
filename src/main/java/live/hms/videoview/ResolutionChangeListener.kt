package live.hms.videoview

/**
 * Told the size of the frames a video view renders, each time it changes.
 */
interface ResolutionChangeListener {
    fun onResolutionChange(width: Int, height: Int)
}
