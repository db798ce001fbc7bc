/*
 * Converts TextAnnotation objects to and from JSON objects with Moshi, using snake_case keys such
 * as start_index and click_action. fromJson walks the object key by key, hands each value to a
 * per-type delegate adapter, and records in a bit mask which of the seven properties appeared.
 * When every property is present it calls the constructor directly. Otherwise it looks up Kotlin's
 * default-argument constructor by reflection, caches it and passes the mask, so absent properties
 * take their declared defaults. toJson writes all seven keys in a fixed order through the same
 * delegates.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextAnnotationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TextAnnotation>() {
    /**
     * Key order is significant: selectName returns the position in this list, and that position
     * matches the branch numbers and mask bits in fromJson (type is 0 and bit 1, font is 6 and bit
     * 0x40).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "url", "click_action", "start_index", "end_index", "color", "font")

    /**
     * Shared by both the type and url keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableClickActionModelAdapter:
            JsonAdapter<ClickActionModel?> = moshi.adapter(ClickActionModel::class.java,
            emptySet(), "clickAction")

    /**
     * Non-nullable, so fromJson rejects a JSON null for either index instead of storing it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "startIndex")

    private val nullableColorDecoderAdapter: JsonAdapter<ColorDecoder?> =
            moshi.adapter(ColorDecoder::class.java, emptySet(), "color")

    private val nullableFontDecoderAdapter: JsonAdapter<FontDecoder?> =
            moshi.adapter(FontDecoder::class.java, emptySet(), "font")

    @Volatile
    private var constructorRef: Constructor<TextAnnotation>? = null

    /**
     * Returns a fixed label; 36 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("TextAnnotation").append(')') }

    public override fun fromJson(reader: JsonReader): TextAnnotation {
                // These starting values are placeholders: if the key is missing, its mask bit
                // stays set and the constructor default replaces the value.
                var startIndex: Int = 0
                var endIndex: Int = startIndex
                var type: String? = null
                var url: String? = null
                var clickAction: ClickActionModel? = null
                var color: ColorDecoder? = null
                var font: FontDecoder? = null
                // Each bit that is cleared marks a property read from the JSON; unset ones use the constructor defaults.
                var mask = -1
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        -1 -> {
                            // Unknown keys are dropped together with their values, which keeps the
                            // reader aligned on the next key.
                            reader.skipName()
                            reader.skipValue()
                        }
                        0 -> {
                            type = nullableStringAdapter.fromJson(reader)
                            mask = mask and 1.inv()
                        }
                        1 -> {
                            url = nullableStringAdapter.fromJson(reader)
                            mask = mask and 2.inv()
                        }
                        2 -> {
                            clickAction = nullableClickActionModelAdapter.fromJson(reader)
                            mask = mask and 4.inv()
                        }
                        3 -> {
                            // A null value raises a JsonDataException that names both the property
                            // and its JSON key.
                            startIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startIndex", "start_index", reader)
                            mask = mask and 8.inv()
                        }
                        4 -> {
                            endIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endIndex", "end_index", reader)
                            mask = mask and 0x10.inv()
                        }
                        5 -> {
                            color = nullableColorDecoderAdapter.fromJson(reader)
                            mask = mask and 0x20.inv()
                        }
                        6 -> {
                            font = nullableFontDecoderAdapter.fromJson(reader)
                            mask = mask and 0x40.inv()
                        }
                    }
                }
                reader.endObject()
                // -128 is -1 with the low seven bits cleared, so this branch runs only when all
                // seven keys were read. A repeated key clears the same bit again, so duplicates
                // simply keep the last value.
                if (mask == -128) {
                    return TextAnnotation(
                        type = type,
                        url = url,
                        clickAction = clickAction,
                        startIndex = startIndex,
                        endIndex = endIndex,
                        color = color,
                        font = font,
                    )
                }
                // Example: JSON holding only start_index and end_index leaves mask at -1 and ~8
                // and ~0x10 = -25, so this path runs and the other five properties get their
                // defaults.
                val localConstructor: Constructor<TextAnnotation> = this.constructorRef
                        ?: TextAnnotation::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            ClickActionModel::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            ColorDecoder::class.java,
                            FontDecoder::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorRef = it }
                // The trailing mask tells the constructor which parameters to replace with their
                // defaults; the final null fills the marker parameter.
                return localConstructor.newInstance(
                    type,
                    url,
                    clickAction,
                    startIndex,
                    endIndex,
                    color,
                    font,
                    mask,
                    null,
                )
            }

    public override fun toJson(writer: JsonWriter, value_: TextAnnotation?) {
                if (value_ == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                // Every key is written each time in the same order as the options list, even when
                // its value is null; whether a null entry actually appears in the output depends
                // on the writer's null handling.
                writer.beginObject()
                writer.name("type")
                nullableStringAdapter.toJson(writer, value_.type)
                writer.name("url")
                nullableStringAdapter.toJson(writer, value_.url)
                writer.name("click_action")
                nullableClickActionModelAdapter.toJson(writer, value_.clickAction)
                writer.name("start_index")
                intAdapter.toJson(writer, value_.startIndex)
                writer.name("end_index")
                intAdapter.toJson(writer, value_.endIndex)
                writer.name("color")
                nullableColorDecoderAdapter.toJson(writer, value_.color)
                writer.name("font")
                nullableFontDecoderAdapter.toJson(writer, value_.font)
                writer.endObject()
            }
}
