/*
 * Converts a radius Double to Float as is, with no unit scaling.
 */
@file:JvmName("CornersKt")

package com.renvobex.juleo.models.dataModels.properties

fun getCornerRadiusInDp(radius: Double): Float {
    return (radius).toFloat()
}
