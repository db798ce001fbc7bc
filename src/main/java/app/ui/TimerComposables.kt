package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.renvobex.juleo.models.dataModels.components.TimerModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import app.textfield.ComponentRenderer
import app.location.DimensionConverter
import kotlinx.coroutines.delay

/**
 * Timer View Composable - displays a countdown timer
 */
@Composable
fun TimerView(
    model: TimerModel,
    onTimerEnd: () -> Unit
) {
    // Remaining seconds, saved across recreation and reset when the model changes
    var currentTime by rememberSaveable(
        model,
        saver = Saver<MutableState<Int>, Int>(
            save = { it.value },
            restore = { mutableStateOf(it) }
        )
    ) {
        // Keyed on model, so a new model restarts from model.duration. The saved value outlives
        // recreation, so the countdown resumes instead of restarting.
        mutableStateOf(model.duration)
    }
    
    // Countdown timer effect
    LaunchedEffect(model) {
        // If the start value is already zero or negative, onTimerEnd runs at once without any
        // delay.
        while (currentTime > 0) {
            delay(1000L)
            currentTime -= 1
        }
        // Runs only when the loop finishes. If the effect is cancelled first, because model
        // changes or the composable leaves, this call is skipped.
        onTimerEnd()
    }
    
    // Format time if format is provided
    val displayText = remember(currentTime) {
        val format = model.format
        if (format != null) {
            try {
                // A bad pattern or argument mismatch throws here and falls back to formatDuration.
                String.format(format, currentTime)
            } catch (e: Exception) {
                formatDuration(currentTime)
            }
        } else {
            formatDuration(currentTime)
        }
    }
    
    // Calculate width based on text length
    val timerText = model.timerText
    val iWidth = if (timerText?.font?.size != null) {
        // About 0.7 of the font size per character, e.g. size 20 and "05:00" gives 20 * 0.7 * 5 =
        // 70.
        timerText.font.size.toDouble() * 0.7f * displayText.length
    } else {
        Double.NaN
    }
    
    // Update timerText with current time
    val updatedTimerText = remember(displayText) {
        model.timerText?.copy(text = displayText)
    }
    
    // Apply shape, background, border and padding
    val modifier = Modifier
        .applyShape(model.border)
        .applyColor(model.bgColor)
        .applyBorder(model.border)
        .applyPadding(model.padding)
    
    // Render timer with pretext, timer text, and posttext
    Box(modifier = modifier) {
        Row(modifier = Modifier.align(Alignment.Center)) {
            model.preText?.let { ComponentRenderer.renderText(it) }
            
            if (updatedTimerText != null) {
                Box(
                    modifier = Modifier.width(DimensionConverter.toDp(iWidth)),
                    contentAlignment = Alignment.Center
                ) {
                    ComponentRenderer.renderText(updatedTimerText)
                }
            }
            
            model.postText?.let { ComponentRenderer.renderText(it) }
        }
    }
}

/**
 * Format duration from seconds to readable string
 */
fun formatDuration(seconds: Int): String {
    return when {
        // Coarse units drop the remainder: 90061 seconds shows as "1 day", 3725 as "1 hour".
        seconds >= 86400 -> {
            val days = seconds / 86400
            "$days ${if (days == 1) "day" else "days"}"
        }
        seconds >= 3600 -> {
            val hours = seconds / 3600
            "$hours ${if (hours == 1) "hour" else "hours"}"
        }
        // Below 3600 the minutes never exceed 59, so both fields stay two digits, e.g. 125 gives
        // "02:05".
        seconds >= 60 -> {
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60
            String.format("%02d:%02d", minutes, remainingSeconds)
        }
        else -> {
            String.format("00:%02d", seconds)
        }
    }
}

/**
 * Encode tri-state boolean to byte
 */
fun Boolean?.encodeTriState(): Byte = when (this) {
    // Encodes null as -1 so it stays distinct from false and true in a single byte.
    null -> -1
    false -> 0
    true -> 1
}

/**
 * Decode tri-state byte to boolean
 */
fun Byte.decodeTriState(): Boolean? = when (this.toInt()) {
    -1 -> null
    // Any byte other than -1, 0 or 1 also decodes to null.
    0 -> false
    1 -> true
    else -> null
}
