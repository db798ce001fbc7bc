package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

// Track of a range slider, drawn slightly taller than the default
@OptIn(ExperimentalMaterial3Api::class)
fun rangeSliderTrack(colors: SliderColors): @Composable (RangeSliderState) -> Unit = { rangeSliderState ->
    SliderDefaults.Track(
        rangeSliderState = rangeSliderState,
        modifier = Modifier.scale(scaleX = 1f, scaleY = 1.2f),
        colors = colors,
        enabled = true
    )
}

// Track of a single-value slider, drawn slightly taller than the default
@OptIn(ExperimentalMaterial3Api::class)
fun sliderTrack(colors: SliderColors): @Composable (SliderState) -> Unit = { sliderState ->
    SliderDefaults.Track(
        sliderState = sliderState,
        modifier = Modifier.scale(scaleX = 1f, scaleY = 1.2f),
        colors = colors,
        enabled = true
    )
}
