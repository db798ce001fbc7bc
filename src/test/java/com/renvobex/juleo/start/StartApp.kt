package com.renvobex.juleo.start

import com.renvobex.juleo.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see the README): the backend stand-in up, BASE_URL pointing at it, MainActivity
 * launched under Robolectric as Android launches it; prints what the first screen after the splash
 * shows and saves it as a PNG. `-Dstart.phone=+91...` starts as that user signed in (else a new user);
 * `-Dstart.png=FILE` names the picture (default target/start/first-screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = StartSupport.startBackend()
        try {
            System.getProperty("start.phone")?.takeIf { it.isNotBlank() }?.let { StartSupport.signIn(backend, it) }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            println("[start] backend stand-in at ${backend.baseUrl()}")
            // the splash shows only its compass image; the first screen is there once something else
            // shows and the transition has settled
            StartSupport.idleUntil(30_000) { StartSupport.screenTexts(activity).let { it.isNotEmpty() && it != listOf("Compass") } }
            StartSupport.idleUntil(2_000) { false }
            println("[start] first screen shows:")
            StartSupport.screenTexts(activity).forEach { println("  $it") }
            val png = StartSupport.savePng(activity, File(System.getProperty("start.png") ?: "target/start/first-screen.png"))
            println("[start] picture: ${png.absolutePath}")
        } finally {
            backend.stop()
        }
    }
}
