/*
 * Converts GetNextQuestionsRequest to and from a JSON object with six snake_case keys, each mapped
 * to a constructor argument of the same type. fromJson records in a bitmask which keys it saw. If
 * all six appeared, it calls the plain constructor. Otherwise it calls the defaults constructor,
 * found once by reflection and then cached, so absent keys take the class's declared defaults.
 * toJson always writes all six keys in a fixed order.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ktSystemCallsDetector")
class GetNextQuestionsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNextQuestionsRequest>() {
  /**
   * The key order fixes the indexes selectName returns: index n is handled by branch n below and
   * clears bit n of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("question_id",
      "question_screen_id", "number_of_questions", "skip_current", "direction", "ignore_conditions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "skipCurrent")

  /**
   * Cached after the first lookup and volatile, so a constructor stored by one thread is visible
   * to other threads; threads that race may each perform the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<GetNextQuestionsRequest>? = null

  override fun fromJson(reader: JsonReader): GetNextQuestionsRequest {
    var questionId: String? = null
    var questionScreenId: String? = null
    var numberOfQuestions: String? = null
    // false only fills the primitive slot when skip_current is absent; bit 3 then stays set and
    // the declared default is used instead.
    var skipCurrent: Boolean? = false
    var direction: String? = null
    var ignoreConditions: Boolean? = false
    // All bits start set, and reading key n clears bit n, so set bits mark keys that never
    // appeared; a duplicate key overwrites the value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          questionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId",
              "question_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          questionScreenId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionScreenId", "question_screen_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          numberOfQuestions = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfQuestions", "number_of_questions", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          skipCurrent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipCurrent",
              "skip_current", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction",
              "direction", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          ignoreConditions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ignoreConditions", "ignore_conditions", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0 to 5 are all cleared. Example: a body with only question_id and
    // direction leaves mask0 at 0xffffffee, so the reflective branch runs and bits 1, 2, 3 and 5
    // select defaults.
    return if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GetNextQuestionsRequest(
          questionId = questionId as String,
          questionScreenId = questionScreenId as String,
          numberOfQuestions = numberOfQuestions as String,
          skipCurrent = skipCurrent as Boolean,
          direction = direction as String,
          ignoreConditions = ignoreConditions as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GetNextQuestionsRequest> =
          this.constructorRef ?: GetNextQuestionsRequest::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and mask0 tells the constructor which
      // arguments to replace with defaults.
      localConstructor.newInstance(
          questionId,
          questionScreenId,
          numberOfQuestions,
          skipCurrent,
          direction,
          ignoreConditions,
          mask0,
          null
      )
    }
  }

  /**
   * A null request is rejected here; callers that need null output wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GetNextQuestionsRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question_id")
    stringAdapter.toJson(writer, value.questionId)
    writer.name("question_screen_id")
    stringAdapter.toJson(writer, value.questionScreenId)
    writer.name("number_of_questions")
    stringAdapter.toJson(writer, value.numberOfQuestions)
    writer.name("skip_current")
    booleanAdapter.toJson(writer, value.skipCurrent)
    writer.name("direction")
    stringAdapter.toJson(writer, value.direction)
    writer.name("ignore_conditions")
    booleanAdapter.toJson(writer, value.ignoreConditions)
    writer.endObject()
  }

  /**
   * Capacity 45 matches the output length: 21 characters of prefix, 23 of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GetNextQuestionsRequest").append(')') }
}
