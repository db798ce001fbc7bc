package ui.carousel

import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.PlaybackException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagerPlayerListenerTest {
    @Test
    fun firstFrameMarksReadyAndErrorsGoToHandler() {
        val ready = mutableStateOf(false)
        val errors = mutableListOf<PlaybackException>()
        val listener = PagerPlayerListener(ready) { errors.add(it) }
        assertFalse(ready.value)

        listener.onRenderedFirstFrame()
        assertTrue(ready.value)

        val error = PlaybackException("boom", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)
        listener.onPlayerError(error)
        assertSame(error, errors.single())
        // An error does not clear the ready flag.
        assertTrue(ready.value)
    }
}
