/*
 * Extension functions that return a changed copy of a ChatBubbleModel and leave the receiver
 * untouched, since each goes through the data class copy. Three of them build a fresh Animations
 * for one of the bubble's three animation slots, and one swaps the title and subtitle.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.Animations

/**
 * The new Animations replaces textAnimation as a whole, so nothing from the earlier text animation
 * carries over.
 */
fun ChatBubbleModel.updateTextAnimation(
    translationX : Double?,
    translationY : Double?,
    alpha : Float,
    duration : Int
): ChatBubbleModel  {
    return this.copy(
        textAnimation = Animations(
            translationX = translationX,
            translationY = translationY,
            alpha = alpha,
            duration = duration
        )
    )
}


fun  ChatBubbleModel.updateText (
    title : TextModel?,
    subtitle : TextModel?
): ChatBubbleModel {
    // Both fields are always replaced, so passing null for one clears it instead of keeping the
    // old text.
    return this.copy(  title = title ,  subtitle= subtitle)
}


fun ChatBubbleModel.updateBubbleAnimation (
    translationX : Double?,
    translationY : Double?,
    rotation : Float,
    duration : Int
    ): ChatBubbleModel {
        return this.copy(
            bubbleAnimation = Animations(
                translationX =translationX,
                translationY=translationY,
                rotation=rotation,
                duration=duration)  )
    }


fun ChatBubbleModel.updateGenieLampAnimation (
    translationX : Double?,
    translationY : Double?,
    scale : Float,
    duration : Int
    ): ChatBubbleModel  {
        return this.copy(
            genieLampAnimation =  Animations(
                translationX =translationX,
                translationY=translationY,
                scale=scale,
                duration=duration)
              )
    }
