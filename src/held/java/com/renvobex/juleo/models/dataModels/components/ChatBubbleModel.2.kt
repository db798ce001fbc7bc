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
        textAnimationProperties = Animations(
            scale_x = typed_in_delay ,
            scale_y = draw_in_delay,
            text_opacity = opacity,
            curve = curve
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
    return this.copy(  text = text ,  lottieText= lottieText)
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
            bubbleAnimationProperties = Animations(
                scale_x =scale_x,
                scale_y=scale_y,
                bubble_opacity=opacity,
                curve=curve)  )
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
            genieLampAnimationProperties =  Animations(
                scale_x =scale_x,
                scale_y=scale_y,
                genie_lamp_opacity=opacity,
                curve=curve)
              )
    }
