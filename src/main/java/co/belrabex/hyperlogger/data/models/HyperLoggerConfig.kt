package co.belrabex.hyperlogger.data.models

/**
 * Settings of one logging session; the session id names the log file.
 */
data class HyperLoggerConfig(
    val sessionId: String,
)
