package app.upload

import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.TextModel

/**
 * Sample models for composable previews.
 */
object SampleModels {
    val chatBubble2 = ChatBubble2Model(
        title = TextModel(text = "Hi! I'm your guide."),
        subtitle = TextModel(text = "A few questions and you're in."),
    )
}
