/*
 * Converts a Body to and from a JSON object, handing each of its four properties to an adapter
 * taken from the Moshi instance passed in. fromJson walks the object's keys and stores each known
 * value. It clears one mask bit per key seen, then uses the primary constructor when all four keys
 * appeared, or otherwise a defaults constructor found by reflection and cached in constructorRef.
 * toJson writes the four keys in a fixed order and leaves each value to its nested adapter.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel.Body
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RapidFireCameraScreenModel_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<Body>() {
    /**
     * Key order fixes the index that selectName returns, so each index must stay in step with its
     * branch in fromJson and the mask bit that branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("chat_bubble_2", "video_recorder", "popup", "rapid_fire_questions")

    private val nullableChatBubble2ModelAdapter: JsonAdapter<ChatBubble2Model?> =
        moshi.adapter(ChatBubble2Model::class.java, emptySet(), "chatBubble")
    private val nullableVideoRecorderModelAdapter: JsonAdapter<VideoRecorderModel?> =
        moshi.adapter(VideoRecorderModel::class.java, emptySet(), "videoRecorder")
    private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
        moshi.adapter(VListModel::class.java, emptySet(), "popup")
    private val nullableRapidFireQuestionsModelAdapter: JsonAdapter<RapidFireQuestionsModel?> =
        moshi.adapter(RapidFireQuestionsModel::class.java, emptySet(), "rapidFireQuestions")

    /**
     * Looked up on the first partial read and reused afterwards; volatile so a constructor stored
     * by one thread is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Body>? = null

    override fun fromJson(reader: JsonReader): Body {
        reader.beginObject()

        var chatBubble: ChatBubble2Model? = null
        var videoRecorder: VideoRecorderModel? = null
        var popup: VListModel? = null
        var rapidFireQuestions: RapidFireQuestionsModel? = null
        // Starts with every bit set; bits 0 to 3 stand for the four properties in options order
        // and are cleared as keys are read, so a bit still set means that property takes its
        // default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, so the property gets null
                    // instead of its default; a repeated key overwrites the earlier value.
                    chatBubble = nullableChatBubble2ModelAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    videoRecorder = nullableVideoRecorderModelAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    popup = nullableVListModelAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    rapidFireQuestions = nullableRapidFireQuestionsModelAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // All properties were present: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill the missing ones from the mask.
        if (mask == 0xFFFFFFF0.toInt()) {
            return Body(chatBubble, videoRecorder, popup, rapidFireQuestions)
        }

        // Example: a payload with only chat_bubble_2 and popup leaves mask 0xFFFFFFFA, with bits 1
        // and 3 still set, so videoRecorder and rapidFireQuestions take their defaults here.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Body::class.java.getDeclaredConstructor(
                ChatBubble2Model::class.java,
                VideoRecorderModel::class.java,
                VListModel::class.java,
                RapidFireQuestionsModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The mask fills the int parameter and null fills the marker parameter.
        return localConstructor.newInstance(
            chatBubble,
            videoRecorder,
            popup,
            rapidFireQuestions,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("chat_bubble_2")
        nullableChatBubble2ModelAdapter.toJson(writer, value.chatBubble)
        writer.name("video_recorder")
        nullableVideoRecorderModelAdapter.toJson(writer, value.videoRecorder)
        writer.name("popup")
        nullableVListModelAdapter.toJson(writer, value.popup)
        writer.name("rapid_fire_questions")
        nullableRapidFireQuestionsModelAdapter.toJson(writer, value.rapidFireQuestions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RapidFireCameraScreenModel.Body)"
    }
}
