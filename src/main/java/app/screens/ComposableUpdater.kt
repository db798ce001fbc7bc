/*
 * Wraps one of two composables in a single lambda class. The track constructor renders VideoTile,
 * and the function constructor renders BackHandler.
 */
package app.screens

import androidx.compose.runtime.Composable
import app.ui.BackHandler
import live.hms.video.media.tracks.HMSVideoTrack

private class ComposableUpdater(val caseIndex: Int, val accessHandler: Any?, val cleanupHandler: Any?) : @Composable () -> Unit {
    constructor(track: HMSVideoTrack, z: Boolean) : this(0, z, track)
    constructor(z: Boolean, function: () -> Unit) : this(1, z, function)

    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Index 0 draws VideoTile; any other index, not only 1, casts the fields for BackHandler.
        when (this.caseIndex) {
            0 -> VideoTile(this.cleanupHandler as HMSVideoTrack, this.accessHandler as Boolean)
            else -> BackHandler(this.accessHandler as Boolean, this.cleanupHandler as () -> Unit)
        }
    }
}
