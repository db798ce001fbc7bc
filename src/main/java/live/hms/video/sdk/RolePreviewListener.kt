package live.hms.video.sdk

import live.hms.video.media.tracks.HMSTrack

/**
 * Used to indicate preview related events
 */
public interface RolePreviewListener: IErrorListener, RequestPermissionInterface {
    /**
     * Callback triggered on preview tracks.
     */
    public fun onTracks(tracks: Array<HMSTrack>)
}
