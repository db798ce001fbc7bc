/*
 * Passes reads from an upstream source through unchanged while copying each chunk into a second
 * sink. A shared closed flag lets only one of abort or sink close run: a read error aborts the
 * handler, end of stream closes the sink.
 */
package app.io

import okhttp3.internal.cache.CacheRequest
import okhttp3.internal.discard
import okhttp3.internal.http.ExchangeCodec
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Source
import okio.Timeout
import java.io.IOException
import java.util.concurrent.TimeUnit

class TimeoutSource(private val source: BufferedSource,
                     private val timeoutHandler: CacheRequest, private val buffer: BufferedSink) : Source {
    private var closed = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        val timeoutOccurred: Long
        try {
            timeoutOccurred = source.read(sink, byteCount)
        } catch (e: IOException) {
            // reading upstream failed: notify the handler once
            if (!closed) {
                closed = true
                timeoutHandler.abort()
            }
            throw e
        }
        // end of stream: close the copy
        if (timeoutOccurred == -1L) {
            if (!closed) {
                closed = true
                buffer.close()
            }
            return -1
        }
        // copy the bytes just read into our buffer
        sink.copyTo(buffer.buffer, sink.size - timeoutOccurred, timeoutOccurred)
        buffer.emitCompleteSegments()
        return timeoutOccurred
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        if (!closed) {
            // Draining reads through this source, so reaching end of stream closes the copy; if
            // draining fails within the time limit, the handler is aborted instead.
            if (!this.discard(ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                closed = true
                // only trigger callback once
                timeoutHandler.abort()
            }
        }
        source.close()
    }
}
