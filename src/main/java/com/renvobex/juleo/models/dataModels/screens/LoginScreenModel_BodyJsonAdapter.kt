/*
 * Converts LoginScreenModel.Body to and from a JSON object with the keys title, subtitle, layout
 * and bottom_label. One shared adapter reads the TextModel fields and a LayoutModel adapter reads
 * layout. While reading, a bit mask records which defaulted keys appeared. If all three nullable
 * keys appear, the plain constructor is called. Otherwise the Kotlin synthetic defaults
 * constructor is found once by reflection, cached and given the mask. Layout must be present and
 * non-null on both paths.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel

import java.lang.reflect.Constructor

class LoginScreenModel_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoginScreenModel.Body>() {

    /**
     * Caches the defaults constructor found by reflection; two threads racing may each look it up,
     * but both store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LoginScreenModel.Body>? = null

    /**
     * Key order fixes the indices that selectName returns in fromJson; names not listed give -1.
     */
    private val options: Options = Options.of(
        "title",
        "subtitle",
        "layout",
        "bottom_label",
    )

    /**
     * Reused for title, subtitle and bottom_label, since all three are nullable TextModel values.
     */
    private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(
        TextModel::class.java,
        emptySet(),
        "title",
    )

    private val layoutModelAdapter: JsonAdapter<LayoutModel> = moshi.adapter(
        LayoutModel::class.java,
        emptySet(),
        "layout",
    )

    override fun toJson(writer: JsonWriter, value_: LoginScreenModel.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        nullableTextModelAdapter.toJson(writer, value_.title)

        writer.name("subtitle")
        nullableTextModelAdapter.toJson(writer, value_.subtitle)

        writer.name("layout")
        layoutModelAdapter.toJson(writer, value_.layout)

        writer.name("bottom_label")
        nullableTextModelAdapter.toJson(writer, value_.bottomLabel)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): LoginScreenModel.Body {
        reader.beginObject()
        var titleModel: TextModel? = null
        var subtitleModel: TextModel? = null
        var layoutModel: LayoutModel? = null
        var bottomLabelModel: TextModel? = null
        // Starts with every bit set; reading title, subtitle or bottom_label clears bit 0, 1 or 3,
        // and bit 2 for layout is never cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    titleModel = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    subtitleModel = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    layoutModel = layoutModelAdapter.fromJson(reader)
                    // An explicit JSON null for layout fails here, while an absent layout is
                    // caught after the object ends.
                    if (layoutModel == null) {
                        throw Util.unexpectedNull("layout", "layout", reader)
                    }
                }

                3 -> {
                    bottomLabelModel = nullableTextModelAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff4 is -1 with bits 0, 1 and 3 cleared, so it matches only when all three
        // nullable keys were read; a body with only layout and title leaves mask 0xfffffffe and
        // takes the reflective path.
        if (mask == 0xfffffff4.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (layoutModel == null) {
                throw Util.missingProperty("layout", "layout", reader)
            }

            return LoginScreenModel.Body(
                title = titleModel,
                subtitle = subtitleModel,
                layout = layoutModel,
                bottomLabel = bottomLabelModel,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = constructorRef ?: run {
                // The synthetic constructor's parameters are the four properties, then the Int
                // mask and the marker type.
                val constructor = LoginScreenModel.Body::class.java.getDeclaredConstructor(
                    TextModel::class.java,
                    TextModel::class.java,
                    LayoutModel::class.java,
                    TextModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )!!
                constructorRef = constructor
                constructor
            }
            if (layoutModel == null) {
                throw Util.missingProperty("layout", "layout", reader)
            }

            // Each set bit in mask makes the constructor use that parameter's declared default
            // instead of the null passed in; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                titleModel,
                subtitleModel,
                layoutModel,
                bottomLabelModel,
                mask,
                null,
            )
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginScreenModel.Body)"
}
