package live.hms.videoview

/**
 * Both callbacks have empty default bodies, so an implementer overrides only the events it needs.
 */
interface VideoViewStateChangeListener {

    /**
     * Called whenever the video resolution changes
     */
    fun onResolutionChange(width : Int, height : Int){

    }

    /**
     * Called whenever the first frame is rendered on the screen for the current track.
     */
    fun onFirstFrameRendered(){
    }
}
