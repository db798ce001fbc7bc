package com.renvobex.juleo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The application starts as the manifest names it, and the resources aapt linked resolve through it. */
@RunWith(RobolectricTestRunner::class)
class JuleoApplicationTest {

    @Test
    fun startsTheApplicationAndReadsItsResources() {
        val app = RuntimeEnvironment.getApplication()

        assertSame(app, JuleoApplication.instance)
        assertSame(app, JuleoApplication.getContext())
        assertEquals("Something went wrong.", app.getString(R.string.something_went_wrong))
        assertNotNull(app.resources.getFont(R.font.dm_sans_regular))
    }
}
