/*
 * Parses comparison operators case-insensitively; any unrecognised string falls back to EQ, so
 * fromString never returns null.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Operator {
	EQ , GT , GE , LE ,LT;

	companion object {
		fun fromString(value:String):Operator?{
			return when(value.lowercase()){
				"eq"->EQ
				"lt"->LT
				"le"->LE
				"ge"->GE
				"gt"->GT
				else->EQ
			}
		}
	}


}
