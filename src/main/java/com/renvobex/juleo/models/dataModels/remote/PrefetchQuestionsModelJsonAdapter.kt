/*
 * Converts PrefetchQuestionsModel to and from JSON objects keyed total_questions, batch_size and
 * prefix. Reading fills three locals and clears one mask bit per key seen, and the mask then picks
 * the plain constructor or a cached reflective default-argument constructor. Writing always emits
 * all three keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * PrefetchQuestionsModelJsonAdapter - Moshi adapter for [PrefetchQuestionsModel]
 * with renamed keys (total_questions, batch_size, prefix).
 */
class PrefetchQuestionsModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<PrefetchQuestionsModel>() {

    /**
     * Index order is what selectName returns and what the when branches match: 0 total_questions,
     * 1 batch_size, 2 prefix; an unknown key returns -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total_questions", "batch_size", "prefix"
    )

    /**
     * One nullable Int adapter serves both count fields, so an explicit JSON null leaves that
     * field null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "totalQuestions")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "prefix")

    /**
     * Looked up on first need and then reused; volatile so a stored constructor is visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<PrefetchQuestionsModel>? = null

    @Suppress("DEPRECATION", "UncheckedCast", "SuspiciousIndentation")
    override fun fromJson(reader: JsonReader): PrefetchQuestionsModel {
        var totalQuestions: Int? = null
        var batchSize: Int? = null
        var prefix: String? = null
        // All bits set means every parameter still takes its default; reading total_questions,
        // batch_size and prefix clears bits 0, 1 and 2.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { totalQuestions = nullableIntAdapter.fromJson(reader); mask = mask and 0xffff_fffe.toInt() }
                1 -> { batchSize = nullableIntAdapter.fromJson(reader); mask = mask and 0xffff_fffd.toInt() }
                2 -> {
                    // A present but null prefix throws instead of falling back to a default.
                    prefix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "prefix", "prefix", reader
                    )
                    mask = mask and 0xffff_fffb.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Every key seen gives -1 with bits 0 to 2 cleared, which is 0xfffffff8, so each value
        // goes straight to the constructor.
        if (mask == 0xffff_fff8.toInt()) {
            return PrefetchQuestionsModel(
                totalQuestions, batchSize, prefix as String
            )
        } else {
            // With only prefix present, the mask is 0xfffffffb, and its set bits 0 and 1 make the
            // synthetic constructor use defaults for totalQuestions and batchSize.
            var ctor = constructorRef
            if (ctor == null) {
                ctor = PrefetchQuestionsModel::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = ctor
            }
            return ctor.newInstance(
                totalQuestions,
                batchSize,
                prefix as Any?,
                mask,
                null
            ) as PrefetchQuestionsModel
        }
    }

    override fun toJson(writer: JsonWriter, model: PrefetchQuestionsModel?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_questions"); nullableIntAdapter.toJson(writer, model.totalQuestions)
        writer.name("batch_size"); nullableIntAdapter.toJson(writer, model.batchSize)
        writer.name("prefix"); stringAdapter.toJson(writer, model.prefix)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrefetchQuestionsModel)"
}
