package app.concurrent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import app.bottomsheet.EmptyInteractionSource

import app.palette.ColorLongs

import io.sentry.I0_2
import io.sentry.ILogger
import io.sentry.l0_2
import io.sentry.w0_2

import java.io.IOException

/**
 * Holds shared composables and a serializer. instance is volatile so a value set on one thread is
 * seen by others.
 */
object LoadingIndicator {
    @JvmField
    @Volatile
    var instance: BottomSheetShowLambda? = null

    @JvmStatic
    @Composable
    fun ComposeContent() {
        val color = ColorLongs.Scrim
        // A full-size scrim that eats clicks with no indication, so taps do not reach content
        // underneath.
        val modifier = Modifier
            .fillMaxSize()
            .background(color, RectangleShape)
            .clickable(
                interactionSource = EmptyInteractionSource(),
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = null,
                onClick = {}
            )

        Box(modifier) {}
    }

    @JvmStatic
    @Throws(IOException::class)
    fun serialize(
        `this`: w0_2,
        writer: l0_2,
        logger: ILogger
    ) {
        // event_id is written only when present. contexts is always written.
        if (`this`.a != null) {
            writer as I0_2
            writer.q("event_id")
            writer.A(logger, `this`.a)
        }

        // The cast repeats outside the branch so writer is I0_2 for every later field.
        writer as I0_2
        writer.q("contexts")
        writer.A(logger, `this`.b)
        if (`this`.c != null) {
            writer.q("sdk")
            writer.A(logger, `this`.c)
        }
        if (`this`.d != null) {
            writer.q("request")
            writer.A(logger, `this`.d)
        }
        // tags, breadcrumbs and extra are skipped when null or empty. Other fields are skipped
        // only when null.
        if (`this`.e != null && !`this`.e!!.isEmpty()) {
            writer.q("tags")
            writer.A(logger, `this`.e)
        }
        if (`this`.f != null) {
            writer.q("release")
            // String fields go through D without the logger. Object fields go through A with it.
            writer.D(`this`.f)
        }
        if (`this`.g != null) {
            writer.q("environment")
            writer.D(`this`.g)
        }
        if (`this`.h != null) {
            writer.q("platform")
            writer.D(`this`.h)
        }
        if (`this`.i != null) {
            writer.q("user")
            writer.A(logger, `this`.i)
        }
        if (`this`.n != null) {
            writer.q("server_name")
            writer.D(`this`.n)
        }
        if (`this`.s != null) {
            writer.q("dist")
            writer.D(`this`.s)
        }
        if (`this`.v != null && !`this`.v!!.isEmpty()) {
            writer.q("breadcrumbs")
            writer.A(logger, `this`.v)
        }
        if (`this`.w != null) {
            writer.q("debug_meta")
            writer.A(logger, `this`.w)
        }
        if (`this`.x != null && !`this`.x!!.isEmpty()) {
            writer.q("extra")
            writer.A(logger, `this`.x)
        }
    }
}
