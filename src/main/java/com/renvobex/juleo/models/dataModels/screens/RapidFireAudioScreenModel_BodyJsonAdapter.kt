/*
 * Reads and writes the Body of RapidFireAudioScreenModel as a JSON object with four keys, each
 * holding an optional component model handled by its own Moshi adapter. fromJson records which
 * keys appeared in a bit mask. If all four appeared, it calls the constructor directly; otherwise
 * it passes the mask to a cached default-argument constructor so the missing keys take their
 * property defaults. No field is checked for null, so JSON null is accepted for every key.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.components.AudioRecorderModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import java.lang.reflect.Constructor

class RapidFireAudioScreenModel_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RapidFireAudioScreenModel.Body>() {
    /**
     * Index i in this list is both the value selectName returns for that key and the mask bit
     * fromJson clears when it reads it.
     */
    private val options: Options = Options.of(
        "chat_bubble_2",
        "audio_recorder",
        "popup",
        "rapid_fire_questions",
    )

    private val nullableChatBubble2ModelAdapter: JsonAdapter<ChatBubble2Model?> = moshi.adapter(
        ChatBubble2Model::class.java,
        emptySet(),
        "chatBubble",
    )

    private val nullableAudioRecorderModelAdapter: JsonAdapter<AudioRecorderModel?> = moshi.adapter(
        AudioRecorderModel::class.java,
        emptySet(),
        "audioRecorder",
    )

    private val nullableVListModelAdapter: JsonAdapter<VListModel?> = moshi.adapter(
        VListModel::class.java,
        emptySet(),
        "popup",
    )

    private val nullableRapidFireQuestionsModelAdapter: JsonAdapter<RapidFireQuestionsModel?> = moshi.adapter(
        RapidFireQuestionsModel::class.java,
        emptySet(),
        "rapidFireQuestions",
    )

    @Volatile
    private var constructorRef: Constructor<RapidFireAudioScreenModel.Body>? = null

    override fun fromJson(reader: JsonReader): RapidFireAudioScreenModel.Body {
        reader.beginObject()
        var chatBubble: ChatBubble2Model? = null
        var audioRecorder: AudioRecorderModel? = null
        var popup: VListModel? = null
        var rapidFireQuestions: RapidFireQuestionsModel? = null
        // Every bit starts set, and reading key i clears bit i whether its value is an object or
        // JSON null.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options give -1, so their name and value are skipped without
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    chatBubble = nullableChatBubble2ModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    audioRecorder = nullableAudioRecorderModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    popup = nullableVListModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // If a key repeats, the later value replaces the earlier one and its bit stays
                    // cleared.
                    rapidFireQuestions = nullableRapidFireQuestionsModelAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared. JSON holding only popup leaves
        // 0xfffffffb, so the else branch asks for defaults for chatBubble, audioRecorder and
        // rapidFireQuestions.
        if (mask == 0xfffffff0.toInt()) {
            return RapidFireAudioScreenModel.Body(
                chatBubble = chatBubble,
                audioRecorder = audioRecorder,
                popup = popup,
                rapidFireQuestions = rapidFireQuestions,
            )
        } else {
            // The trailing Int and marker parameters receive the mask and a null placeholder in
            // the newInstance call below.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RapidFireAudioScreenModel.Body> = this.constructorRef ?:
                RapidFireAudioScreenModel.Body::class.java.getDeclaredConstructor(
                    ChatBubble2Model::class.java,
                    AudioRecorderModel::class.java,
                    VListModel::class.java,
                    RapidFireQuestionsModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                chatBubble,
                audioRecorder,
                popup,
                rapidFireQuestions,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RapidFireAudioScreenModel.Body?) {
        // A null Body is rejected here, so a caller that wants null written must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written in options order, though the writer drops a key whose value is null
        // unless it serializes nulls.
        writer.name("chat_bubble_2")
        nullableChatBubble2ModelAdapter.toJson(writer, value.chatBubble)
        writer.name("audio_recorder")
        nullableAudioRecorderModelAdapter.toJson(writer, value.audioRecorder)
        writer.name("popup")
        nullableVListModelAdapter.toJson(writer, value.popup)
        writer.name("rapid_fire_questions")
        nullableRapidFireQuestionsModelAdapter.toJson(writer, value.rapidFireQuestions)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("RapidFireAudioScreenModel.Body").append(')')
    }
}
