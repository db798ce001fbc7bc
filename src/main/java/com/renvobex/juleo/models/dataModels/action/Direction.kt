/*
 * Enumerates the directions FORWARD and BACKWARD plus an UNKNOWN value.
 */
package com.renvobex.juleo.models.dataModels.action

enum class Direction {
    FORWARD, BACKWARD, UNKNOWN
}
