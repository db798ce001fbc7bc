/*
 * Derives a slider's kind from its type string, ignoring case and falling back to Slider.
 */
@file:JvmName("SliderModelKt")

package com.renvobex.juleo.models.dataModels.components

val SliderModel.sliderType: SliderType
    get() {
        return when (type?.lowercase()) {
            "slider" -> SliderType.Slider
            "range_slider" -> SliderType.RangeSlider
            else -> SliderType.Slider
        }
    }
