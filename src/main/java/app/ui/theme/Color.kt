package app.ui.theme

import androidx.compose.ui.graphics.Color
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder

// The splash background: the same "splash10" palette colour the splash sets on the status bar.
val ScreenBackground: Color get() = ColorDecoder("10", "splash").color

// The colour the splash overlay gradient runs to from white.
val GradientEnd: Color get() = ColorDecoder("10", "splash").color
