/*
 * Two-value enum naming whether an animation plays forward or in reverse.
 */
package com.renvobex.juleo.models.dataModels.properties

enum class AnimationDirection {
    FORWARD,
    REVERSE
}
