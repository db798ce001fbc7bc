package app.network

import android.content.Context
import app.network.AuthInterceptorTest.Companion.awaitOnIo
import app.network.AuthInterceptorTest.Companion.signIn
import app.upload.ApiException
import app.upload.S3Uploader
import com.renvobex.juleo.JuleoApplication
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.io.File
import com.renvobex.juleo.start.StartSupport

/**
 * A recorded clip goes up through S3Uploader: credentials from the url the screen names, then the
 * upload to the bucket the credentials name, which the stand-in stores.
 */
@RunWith(RobolectricTestRunner::class)
class S3UploaderTest {
    private lateinit var backend: BackendStandIn
    private val context: Context get() = JuleoApplication.instance

    @Before
    fun setUp() {
        backend = StartSupport.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun uploadsAVideoWithServerIssuedCredentials() {
        signIn(backend, "+91 9000000001")
        val clip = ByteArray(200_000) { (it % 251).toByte() }
        File(context.filesDir, "clip.mp4").writeBytes(clip)
        val progress = mutableListOf<Any>()

        val result = awaitOnIo {
            S3Uploader.uploadVideoAsync(context, "clip.mp4", "/gw/api/s3credentials") { progress += it }
        }

        assertTrue("$result", result.isSuccess)
        val key = result.getOrThrow() as String
        assertTrue(key, key.startsWith(backend.user("+91 9000000001").id + "/video_") && key.endsWith(".mp4"))
        assertArrayEquals(clip, backend.s3Object("juleo-standin-uploads", key))
        assertEquals("/gw/api/s3credentials", backend.submissions().single().path)
    }

    @Test
    fun noCredentialsWithoutAUrl() {
        val result = awaitOnIo { S3Uploader.fetchS3Credentials("") }

        assertEquals(404, (result.exceptionOrNull() as ApiException).errorCode)
    }
}
