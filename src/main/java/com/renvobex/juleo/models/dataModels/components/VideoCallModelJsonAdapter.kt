/*
 * Converts VideoCallModel to and from a JSON object with seven snake_case keys. fromJson reads
 * each key into a local and clears that key's bit in a mask. If every key is present it calls the
 * plain constructor. Otherwise it calls a defaults constructor found by reflection and cached in
 * constructorRef, so absent keys keep the model's declared defaults.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoCallModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoCallModel>() {

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VideoCallModel>? = null

    /**
     * The index order here is what selectName returns and must match the when branches and the
     * flag bits in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "user_name",
            "partner_name",
            "auth_token",
            "room_code",
            "metadata",
            "audio_mute",
            "video_mute",
        )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userName")
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java, emptySet(), "partnerName")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "audioMute")

    override fun toString(): String = "GeneratedJsonAdapter(VideoCallModel)"

    override fun fromJson(reader: JsonReader): VideoCallModel {
        reader.beginObject()
        var userName: String? = null
        var partnerName: TextModel? = null
        var authToken: String? = null
        var roomCode: String? = null
        var metadata: String? = null
        // These false values are placeholders: when a mute key is absent its bit stays set and the
        // defaults constructor substitutes true.
        var audioMute = false
        var videoMute = false
        // A set bit marks a parameter that was absent and keeps its default value.
        var flags = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    // Bit i stands for option index i; a key present with a null value still
                    // clears its bit, so an explicit null overrides the default.
                    flags = flags and 1.inv()
                }
                1 -> {
                    partnerName = nullableTextModelAdapter.fromJson(reader)
                    flags = flags and 2.inv()
                }
                2 -> {
                    authToken = nullableStringAdapter.fromJson(reader)
                    flags = flags and 4.inv()
                }
                3 -> {
                    roomCode = nullableStringAdapter.fromJson(reader)
                    flags = flags and 8.inv()
                }
                4 -> {
                    metadata = nullableStringAdapter.fromJson(reader)
                    flags = flags and 16.inv()
                }
                5 -> {
                    // A JSON null for a mute flag is rejected with an error naming both the
                    // property and its JSON key.
                    audioMute = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "audioMute", "audio_mute", reader,
                    )
                    flags = flags and 32.inv()
                }
                6 -> {
                    videoMute = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoMute", "video_mute", reader,
                    )
                    flags = flags and 64.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, so every key was present; JSON holding only
        // audio_mute leaves -1 and not 32, which is -33.
        if (flags == -128) {
            return VideoCallModel(userName, partnerName, authToken, roomCode, metadata, audioMute, videoMute)
        }
        var ctor = constructorRef
        if (ctor == null) {
            // The trailing Int and marker parameters match the Kotlin constructor that takes a
            // default mask, so each set bit in flags makes that parameter use its declared
            // default.
            ctor = VideoCallModel::class.java.getDeclaredConstructor(
                String::class.java,
                TextModel::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }
        return ctor.newInstance(
            userName, partnerName, authToken, roomCode, metadata, audioMute, videoMute, flags, null,
        )
    }

    /**
     * A null value throws; null fields are written through the writer's null handling, so whether
     * null keys appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: VideoCallModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value.userName)
        writer.name("partner_name")
        nullableTextModelAdapter.toJson(writer, value.partnerName)
        writer.name("auth_token")
        nullableStringAdapter.toJson(writer, value.authToken)
        writer.name("room_code")
        nullableStringAdapter.toJson(writer, value.roomCode)
        writer.name("metadata")
        nullableStringAdapter.toJson(writer, value.metadata)
        writer.name("audio_mute")
        booleanAdapter.toJson(writer, value.audioMute)
        writer.name("video_mute")
        booleanAdapter.toJson(writer, value.videoMute)
        writer.endObject()
    }
}
