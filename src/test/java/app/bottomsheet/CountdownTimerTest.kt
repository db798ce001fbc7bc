// CountdownTimer is internal; Maven compiles tests as friends of main, the scratch test.sh does not.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bottomsheet

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CountdownTimerTest {
    @Test
    fun countsDownOncePerSecondThenFinishes() = runBlocking {
        val seconds = mutableStateOf(2)
        val seen = mutableListOf<Int>()
        var finished = 0
        val start = System.currentTimeMillis()
        CountdownTimer(seconds) { seen.add(seconds.value); finished++ }.run(this)
        assertEquals(0, seconds.value)
        assertEquals(listOf(0), seen)
        assertEquals(1, finished)
        assertTrue(System.currentTimeMillis() - start >= 2000)
    }

    @Test
    fun zeroFinishesAtOnce() = runBlocking {
        val seconds = mutableStateOf(0)
        var finished = 0
        val start = System.currentTimeMillis()
        CountdownTimer(seconds) { finished++ }.run(this)
        assertEquals(1, finished)
        assertEquals(0, seconds.value)
        assertTrue(System.currentTimeMillis() - start < 500)
    }
}
