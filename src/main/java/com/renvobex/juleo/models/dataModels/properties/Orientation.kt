/*
 * Maps each orientation to its JSON string; fromValue needs an exact, case-sensitive match and
 * throws IllegalArgumentException otherwise, e.g. "Vertical" fails where "vertical" succeeds.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Orientation(val value: String) {
	TopToBottom("top_bottom"),
	Vertical("vertical"),
	Horizontal("horizontal"),
	LeftRight("left_right"),
	RightLeft("right_left"),
	BottomTop("bottom_top");

	companion object {
		fun fromValue(value: String) :Orientation {

			return values().find { it.value == value}
				?: throw IllegalArgumentException("Unknown orientation value: $value")

		}
	}
}
