/*
 * Lists the two slider kinds that sliderType can return.
 */
package com.renvobex.juleo.models.dataModels.components

enum class SliderType {
    Slider,
    RangeSlider;
}
