package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.Animations

/**
 * Returns a copy and leaves the receiver unchanged. The whole Animations value is replaced, so any
 * field not passed here takes its Animations default, not its previous value.
 */
fun ChatBubbleModel.updateTextAnimation(
    typed_in_delay : Double?,
    draw_in_delay : Double?,
    opacity : Float,
    curve : Int
): ChatBubbleModel  {
    return this.copy(
        textAnimation = Animations(
            translationX = typed_in_delay ,
            translationY = draw_in_delay,
            alpha = opacity,
            duration = curve
        )
    )
}


/**
 * Both fields are always overwritten, so passing null clears a text rather than keeping the old
 * one.
 */
fun  ChatBubbleModel.updateText (
    text : TextModel?,
    lottieText : TextModel?
): ChatBubbleModel {
    return this.copy(  title = text ,  subtitle= lottieText)
}


/**
 * Builds a fresh Animations, so earlier bubble animation values are not merged in.
 */
fun ChatBubbleModel.updateBubbleAnimation (
    scale_x : Double?,
    scale_y : Double?,
    opacity : Float,
    curve : Int
    ): ChatBubbleModel {
        return this.copy(
            bubbleAnimation = Animations(
                translationX =scale_x,
                translationY=scale_y,
                rotation=opacity,
                duration=curve)  )
    }


/**
 * As with the bubble, any earlier genie lamp animation values are dropped.
 */
fun ChatBubbleModel.updateGenieLampAnimation (
    scale_x : Double?,
    scale_y : Double?,
    opacity : Float,
    curve : Int
    ): ChatBubbleModel  {
        return this.copy(
            genieLampAnimation =  Animations(
                translationX =scale_x,
                translationY=scale_y,
                scale=opacity,
                duration=curve)
              )
    }
