package app.screens

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import e1.M_2
import j0.L_2

/** Suspending routine that passes the step's bubble parameters on to a gesture handler. */
class WalkthroughBubbleCoroutine(private val stepNumber: Int, private val newBubbleOffsetX: Int, private val newBubbleOffsetY: Int, private val bubbleOffsetZ: Int, private val bubbleScale: Int, private val bubbleModel: MutableState<ChatBubbleModel?>, private val bubbleVisible: MutableState<Boolean>) { suspend operator fun invoke(scope: M_2) { L_2.c(scope, null, WalkthroughGestureHandler(stepNumber, newBubbleOffsetX, newBubbleOffsetY, bubbleOffsetZ, bubbleScale, bubbleModel, bubbleVisible)) } }
