/*
 * Provides a volatile holder for a BottomSheetShowLambda, a composable full-screen scrim that
 * takes clicks without reacting to them, and a serializer that writes the shared fields of a
 * Sentry event as JSON name and value pairs.
 */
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

import app.screens.BottomSheetShowLambda

import io.sentry.ILogger
import io.sentry.JsonObjectWriter
import io.sentry.ObjectWriter
import io.sentry.SentryBaseEvent

import java.io.IOException

object LoadingIndicator {
    /**
     * Marked volatile, so a value written on one thread is visible to reads on other threads.
     */
    @JvmField
    @Volatile
    var instance: BottomSheetShowLambda? = null

    @JvmStatic
    @Composable
    fun ComposeContent() {
        val color = ColorLongs.Scrim
        // clickable with an empty onClick, no indication and a fresh EmptyInteractionSource makes
        // the scrim handle taps itself without showing a ripple.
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

    /**
     * Writes event_id, sdk, request, release, environment, platform, user, server_name, dist and
     * debug_meta only when they are non-null. It writes tags, breadcrumbs and extra only when they
     * are also non-empty. contexts is always written. writer must be a JsonObjectWriter, or the
     * first cast throws a ClassCastException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun serialize(
        `this`: SentryBaseEvent,
        writer: ObjectWriter,
        logger: ILogger
    ) {
        if (`this`.eventId != null) {
            writer as JsonObjectWriter
            writer.name("event_id")
            writer.value(logger, `this`.eventId)
        }

        // The cast repeats outside the branch so writer is JsonObjectWriter for every later field.
        writer as JsonObjectWriter
        writer.name("contexts")
        writer.value(logger, `this`.contexts)
        if (`this`.sdk != null) {
            writer.name("sdk")
            writer.value(logger, `this`.sdk)
        }
        if (`this`.request != null) {
            writer.name("request")
            writer.value(logger, `this`.request)
        }
        // An empty tags map is left out, just like a null one.
        if (`this`.tags != null && !`this`.tags!!.isEmpty()) {
            writer.name("tags")
            writer.value(logger, `this`.tags)
        }
        if (`this`.release != null) {
            writer.name("release")
            // String fields are written without the logger. Object fields go through it.
            writer.value(`this`.release)
        }
        if (`this`.environment != null) {
            writer.name("environment")
            writer.value(`this`.environment)
        }
        if (`this`.platform != null) {
            writer.name("platform")
            writer.value(`this`.platform)
        }
        if (`this`.user != null) {
            writer.name("user")
            writer.value(logger, `this`.user)
        }
        if (`this`.serverName != null) {
            writer.name("server_name")
            writer.value(`this`.serverName)
        }
        if (`this`.dist != null) {
            writer.name("dist")
            writer.value(`this`.dist)
        }
        if (`this`.breadcrumbs != null && !`this`.breadcrumbs!!.isEmpty()) {
            writer.name("breadcrumbs")
            writer.value(logger, `this`.breadcrumbs)
        }
        if (`this`.debugMeta != null) {
            writer.name("debug_meta")
            writer.value(logger, `this`.debugMeta)
        }
        if (`this`.extras != null && !`this`.extras!!.isEmpty()) {
            writer.name("extra")
            writer.value(logger, `this`.extras)
        }
    }
}
