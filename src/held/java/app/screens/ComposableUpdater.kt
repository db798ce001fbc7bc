package app.screens

import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.ui.BackHandler
import live.hms.video.media.tracks.HMSVideoTrack

/**
 * caseIndex 0 renders VideoTile and any other value renders BackHandler; the secondary
 * constructors fix the index and argument order for each.
 */
private class ComposableUpdater(val caseIndex: Int, val accessHandler: Any?, val cleanupHandler: Any?, val recompositionRestart: Int, val accessKey: Int) : (Composer, Int) -> Unit {
    constructor(track: HMSVideoTrack, z: Boolean, i: Int, i2: Int) : this(0, z, track, i, i2)
    constructor(z: Boolean, function: () -> Unit, i: Int, i2: Int) : this(1, z, function, i, i2)

    override fun invoke(p0: Composer, p1: Int): Unit =
        when (this.caseIndex) {
            // ORing 1 into the restart flags forces recomposition of the captured call; only the
            // VideoTile path passes them through updateChangedFlags.
            0 -> VideoTile(this.cleanupHandler as HMSVideoTrack, this.accessHandler as Boolean, p0, ComposeRuntime.updateChangedFlags(this.recompositionRestart or 1), this.accessKey)
            else -> BackHandler(this.accessHandler as Boolean, this.cleanupHandler as () -> Unit, p0, this.recompositionRestart or 1, this.accessKey)
        }
}
