/*
 * Wraps a request body. Content type and length are forwarded from the delegate. writeTo streams
 * the delegate's bytes through a forwarding sink that adds up each chunk after passing it on and
 * reports the running total. The listener runs on whatever thread writes the request, which need
 * not be the main thread.
 */
package com.renvefen.montana.parentconnect.api

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * Sends the delegate's bytes unchanged and reports how many have been written so far.
 */
class CountingRequestBody(private val delegate: RequestBody, private val listener: Listener) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // A new counter is made per writeTo call, so a repeated write starts counting from zero
        // again.
        val countingSink = Okio.buffer(object : ForwardingSink(sink) {
            private var bytesWritten = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                // For a 20000-byte body written in chunks of 8192, 8192 and 3616 bytes, the
                // listener sees 8192, 16384 and 20000, each with a length of 20000. The length is
                // -1 when the delegate does not know it.
                listener.onRequestProgress(bytesWritten, contentLength())
            }
        })
        delegate.writeTo(countingSink)
        // The buffered wrapper holds bytes until it is flushed. Without this flush, the last bytes
        // would neither reach the sink nor be counted.
        countingSink.flush()
    }

    interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }
}
