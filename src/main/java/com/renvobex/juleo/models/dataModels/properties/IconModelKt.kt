/*
 * Converts a hex string to one character, or returns empty on failure.
 */
@file:JvmName("IconModelKt")

package com.renvobex.juleo.models.dataModels.properties

fun String.hexToUnicodeChar(): String{
    return try{
        toInt(16).toChar().toString()
    } catch (e: Exception){
        ""
    }
}
