package live.hms.video.diagnostics.models

/**
 * Stages of a connectivity check, in the order a successful check passes them.
 */
enum class ConnectivityState {
    STARTING,
    INIT_FETCHED,
    SIGNAL_CONNECTED,
    ICE_ESTABLISHED,
    MEDIA_CAPTURED,
    MEDIA_PUBLISHED,
    COMPLETED
}
