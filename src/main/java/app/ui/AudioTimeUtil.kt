/*
 * Stateless helpers: a fine-level log line for an OkHttp task and its queue, a six-character
 * right-aligned duration label, and integer frame and byte conversions that reject a non-positive
 * rate or frame size.
 */
package app.ui

import androidx.core.util.Preconditions
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import java.util.concurrent.TimeUnit

object AudioTimeUtil {
    fun logMessage(actualstart: Task, sysclock: TaskQueue, message: String) {
        val formattedMessage = String.format("%-22s", message)
        // TaskQueue.name is internal to OkHttp; its toString() returns that name.
        TaskRunner.logger.fine(sysclock.toString() + " " + formattedMessage + ": " + actualstart.name)
    }

    fun formatNanos(nanos: Long): String =
        String.format(
            "%6s",
            when {
                // Each branch rounds to the nearest unit with halves away from zero, since integer
                // division truncates; 999_500 ns already gives "1 ms", and -1500 ns gives "-2 µs".
                nanos <= -999_500_000 -> "${(nanos - 500_000_000) / 1_000_000_000} s "
                nanos <= -999_500 -> "${(nanos - 500_000) / 1_000_000} ms"
                nanos <= 0 -> "${(nanos - 500) / 1_000} \u00b5s"
                nanos < 999_500 -> "${(nanos + 500) / 1_000} \u00b5s"
                nanos < 999_500_000 -> "${(nanos + 500_000) / 1_000_000} ms"
                else -> "${(nanos + 500_000_000) / 1_000_000_000} s "
            },
        )

    fun framesToNanos(sampleRate: Int, frames: Long): Long {
        Preconditions.checkArgument(sampleRate > 0, "sampleRate must be greater than 0.")
        // Multiplying before dividing keeps precision: 24000 frames at 48000 Hz give 500_000_000
        // ns. The product overflows past roughly 9.2e9 frames.
        return TimeUnit.SECONDS.toNanos(1) * frames / sampleRate
    }

    fun bytesToFrames(bytesPerFrame: Int, bytes: Long): Long {
        Preconditions.checkArgument(bytesPerFrame > 0, "bytesPerFrame must be greater than 0.")
        return bytes / bytesPerFrame
    }
}
