/*
 * Reads and writes a RapidFireQuestionModel as a JSON object with the keys question, question_id
 * and duration. Both string keys share one nullable string adapter, and duration uses a boxed Int
 * adapter; all three come from the Moshi instance passed in. fromJson records which keys appeared
 * in a three-bit mask and builds the model directly when all three did, otherwise through the
 * cached defaults constructor. toJson always writes all three keys in the same order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RapidFireQuestionModelJsonAdapter(moshi: Moshi) : JsonAdapter<RapidFireQuestionModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("question", "question_id", "duration")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "question")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    @Volatile
    private var constructorRef: Constructor<RapidFireQuestionModel>? = null

    override fun fromJson(reader: JsonReader): RapidFireQuestionModel {
        reader.beginObject()

        var question: String? = null
        var questionId: String? = null
        var duration: Int? = null
        // Bits 0, 1 and 2 track question, question_id and duration; for example, a payload with
        // only question leaves mask 0xFFFFFFFE, so the other two take their null defaults.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the three known names are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    question = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    questionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    // A JSON null here counts as present and clears bit 2, giving duration null,
                    // the same value the default would give.
                    duration = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // All properties were present: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill the missing ones from the mask.
        if (mask == 0xFFFFFFF8.toInt()) {
            return RapidFireQuestionModel(question, questionId, duration)
        }

        // The lookup lists the three property types, then the int mask and the marker parameter;
        // duration is looked up as a boxed Integer because the property is nullable.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = RapidFireQuestionModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // null is passed for the marker parameter.
        return localConstructor.newInstance(question, questionId, duration, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RapidFireQuestionModel?) {
        // Writing a null model throws instead of emitting JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("question")
        nullableStringAdapter.toJson(writer, value.question)
        writer.name("question_id")
        nullableStringAdapter.toJson(writer, value.questionId)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RapidFireQuestionModel)"
    }
}
