/*
 * Reads and writes a RapidFireQuestionsModel as a JSON object with the keys questions and
 * questions_order. The questions list goes through a Moshi adapter for
 * List<RapidFireQuestionModel>, which handles each element, and the order list through one for
 * List<Integer>. fromJson tracks the keys it has seen in a two-bit mask. It uses the primary
 * constructor when both keys appear and the cached defaults constructor otherwise. toJson writes
 * both keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RapidFireQuestionsModelJsonAdapter(moshi: Moshi) : JsonAdapter<RapidFireQuestionsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("questions", "questions_order")

    /**
     * Built from a parameterized List type so that Moshi resolves the element adapter for
     * RapidFireQuestionModel.
     */
    private val nullableListOfRapidFireQuestionModelAdapter: JsonAdapter<List<RapidFireQuestionModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RapidFireQuestionModel::class.java),
            emptySet(),
            "questions",
        )
    /**
     * Elements are boxed Integers, matching the List<Int> property.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "questionsOrder",
    )

    @Volatile
    private var constructorRef: Constructor<RapidFireQuestionsModel>? = null

    override fun fromJson(reader: JsonReader): RapidFireQuestionsModel {
        reader.beginObject()

        var questions: List<RapidFireQuestionModel>? = null
        var questionsOrder: List<Int>? = null
        // Bit 0 tracks questions and bit 1 tracks questions_order; with both read the mask is
        // 0xFFFFFFFC, and with only questions it is 0xFFFFFFFE, which leaves questionsOrder at its
        // null default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped, so they cannot stop the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    questions = nullableListOfRapidFireQuestionModelAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    questionsOrder = nullableListOfIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // All properties were present: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill the missing ones from the mask.
        if (mask == 0xFFFFFFFC.toInt()) {
            return RapidFireQuestionsModel(questions, questionsOrder)
        }

        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Generic parameters erase to the raw List class, so both list properties are looked
            // up as List, followed by the int mask and the marker type.
            localConstructor = RapidFireQuestionsModel::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // null is passed in the marker slot.
        return localConstructor.newInstance(questions, questionsOrder, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RapidFireQuestionsModel?) {
        // A null model throws rather than being written as JSON null; callers who need null
        // support wrap the adapter, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("questions")
        nullableListOfRapidFireQuestionModelAdapter.toJson(writer, value.questions)
        writer.name("questions_order")
        nullableListOfIntAdapter.toJson(writer, value.questionsOrder)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RapidFireQuestionsModel)"
    }
}
