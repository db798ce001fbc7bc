package app.ui

import android.graphics.BitmapFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

// Copies the image bytes into a new stream of the document and fills in its dictionary entries
@Throws(IOException::class)
fun createImageObject(document: O9.a_2, stream: ByteArrayInputStream): P9.d_2 {
    // Buffers the whole input so it can be decoded for size and then copied again.
    val buffer = ByteArrayOutputStream()
    L5.k3_2.b(stream, buffer)
    val bytes = buffer.toByteArray()
    val input = ByteArrayInputStream(bytes)
    val bitmap = BitmapFactory.decodeStream(input) ?: throw IOException("Unable to decode image")
    // Rewinds the in-memory copy so the stream write starts from the first byte after decoding.
    input.reset()
    val itemName = K9.g_2.Z
    val width = bitmap.width
    val height = bitmap.height
    val imageStream = P9.d_2(0)
    var output: OutputStream? = null
    try {
        val cosDocument = document.b as K9.d_2
        val flag = cosDocument.h
        val file = cosDocument.g
        val cosStream = K9.l_2(flag, file)
        imageStream.b = cosStream
        output = cosStream.P0()
        // Copies in 1024-byte chunks until read returns -1.
        val chunk = ByteArray(1024)
        while (true) {
            val read = input.read(chunk)
            if (read == -1) {
                break
            }
            output.write(chunk, 0, read)
        }
    } finally {
        // Both streams close even when the copy throws.
        output?.close()
        input.close()
    }
    val textName = K9.g_2.L0
    val image = P9.d_2(1)
    image.b = imageStream
    (imageStream.b as K9.l_2).O0(K9.g_2.f1, K9.g_2.i1.b)
    (imageStream.b as K9.l_2).O0(K9.g_2.e1, textName.b)
    (imageStream.b as K9.l_2).L0(K9.g_2.F0, itemName)
    (imageStream.b as K9.l_2).K0(K9.g_2.m, 8)
    (imageStream.b as K9.l_2).K0(K9.g_2.h1, width)
    (imageStream.b as K9.l_2).K0(K9.g_2.I0, height)
    val dictionary: K9.c_2 = imageStream.b as K9.l_2
    val key = K9.g_2.x
    val value = K9.g_2.B0
    dictionary.L0(key, K9.g_2.U(value.b))
    (imageStream.b as K9.l_2).L0(key, value)
    // The alpha check comes after the stream has been written, so an image with alpha still leaves
    // its stream in the document before the exception.
    if (bitmap.hasAlpha()) {
        throw UnsupportedOperationException("alpha channel not implemented")
    }
    return image
}
