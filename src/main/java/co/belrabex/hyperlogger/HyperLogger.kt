package co.belrabex.hyperlogger

import co.belrabex.hyperlogger.data.models.HyperLoggerConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The SDK's session log. Entries logged before [setup] are kept in memory and written out to the
 * session's log file once it is set up.
 */
class HyperLogger private constructor() {

    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private val pending = mutableListOf<String>()
    private var logFile: File? = null

    @Synchronized
    fun setup(dir: File, config: HyperLoggerConfig) {
        val logsDir = File(dir, "hv/logs").apply { mkdirs() }
        logFile = File(logsDir, "${config.sessionId}.log").also { file ->
            if (pending.isNotEmpty()) file.appendText(pending.joinToString("\n", postfix = "\n"))
        }
        pending.clear()
    }

    @Synchronized
    fun log(level: Level, message: String) {
        val line = "${timestamp()} ${level.name} $message"
        val file = logFile
        if (file == null) {
            if (pending.size >= MAX_PENDING) pending.removeAt(0)
            pending.add(line)
        } else {
            runCatching { file.appendText(line + "\n") }
        }
    }

    private fun timestamp() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())

    companion object {
        private const val MAX_PENDING = 500

        @get:JvmName("sharedInstance")
        val instance: HyperLogger by lazy { HyperLogger() }

        @JvmStatic
        fun getInstance(): HyperLogger = instance
    }
}
