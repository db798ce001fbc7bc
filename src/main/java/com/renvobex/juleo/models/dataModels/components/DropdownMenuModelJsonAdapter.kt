/*
 * Converts DropdownMenuModel to and from a JSON object with the keys icon, v_list, border,
 * bg_color and padding, using one Moshi adapter per field type created in the constructor.
 * fromJson clears a bit in mask0 for each key it reads. When all five keys are present it calls
 * the primary constructor; otherwise it calls the default-argument constructor through reflection,
 * so absent fields get the defaults declared in DropdownMenuModel. toJson writes all five keys in
 * the same order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DropdownMenuModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DropdownMenuModel>() {
    /**
     * The index selectName returns for a match is its position here, so the when branches and the
     * mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "v_list", "border", "bg_color", "padding")
    private val nullableIconModelAdapter: JsonAdapter<IconModel?> =
        moshi.adapter<IconModel?>(IconModel::class.java, emptySet(), "icon")
    private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
        moshi.adapter<VListModel?>(VListModel::class.java, emptySet(), "vList")
    private val borderDecoderAdapter: JsonAdapter<BorderDecoder> =
        moshi.adapter<BorderDecoder>(BorderDecoder::class.java, emptySet(), "border")
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")
    private val paddingModelAdapter: JsonAdapter<PaddingModel> =
        moshi.adapter<PaddingModel>(PaddingModel::class.java, emptySet(), "padding")
    /**
     * This is looked up lazily the first time a key is missing and reused afterwards; the volatile
     * field lets other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DropdownMenuModel>? = null

    /**
     * 39 is the exact length of the result: 21 + 17 + 1 characters.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("DropdownMenuModel")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): DropdownMenuModel {
        var icon: IconModel? = null
        var vList: VListModel? = null
        var border: BorderDecoder? = null
        var bgColor: ColorDecoder? = null
        var padding: PaddingModel? = null
        // All bits start set. Icon clears bit 0, v_list bit 1, border bit 2, bg_color bit 3 and
        // padding bit 4.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    icon = nullableIconModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    vList = nullableVListModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    border = borderDecoderAdapter.fromJson(reader)
                    // An explicit null for border throws the exception that Util.unexpectedNull
                    // builds, which names both the property and the JSON key. The same holds for
                    // bg_color and padding, while icon and v_list accept null.
                    if (border == null) {
                        throw Util.unexpectedNull(
                                "border",
                                "border",
                                reader
                            )
                    }

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    if (bgColor == null) {
                        throw Util.unexpectedNull(
                                "bgColor",
                                "bg_color",
                                reader
                            )
                    }

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    padding = paddingModelAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull(
                                "padding",
                                "padding",
                                reader
                            )
                    }

                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all clear, so every key was present. The three non-null
        // fields were already checked for null, so the !! assertions hold.
        if (mask0 == 0xffffffe0.toInt()) {
            return DropdownMenuModel(
                icon = icon,
                vList = vList,
                border = border!!,
                bgColor = bgColor!!,
                padding = padding!!
            )
        } else {
            // Example: an object with only icon leaves mask0 = 0xfffffffe. Bits 1 to 4 are still
            // set, so the constructor ignores the nulls passed for them and uses null,
            // BorderDecoder.default, ColorDecoder.default and PaddingModel(0.0). An empty object
            // keeps mask0 = -1 and yields all defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DropdownMenuModel> = this.constructorRef ?:
                DropdownMenuModel::class.java.getDeclaredConstructor(IconModel::class.java,
                VListModel::class.java, BorderDecoder::class.java, ColorDecoder::class.java,
                PaddingModel::class.java, kotlin.Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // The trailing null fills the marker parameter that comes after the mask.
            return localConstructor.newInstance(
                icon,
                vList,
                border,
                bgColor,
                padding,
                mask0,
                null)
        }
    }

    /**
     * Null input is refused rather than written as JSON null. A null icon or v_list is emitted or
     * dropped according to the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: DropdownMenuModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("icon")

        nullableIconModelAdapter.toJson(writer, value_.icon)

        writer.name("v_list")

        nullableVListModelAdapter.toJson(writer, value_.vList)

        writer.name("border")

        borderDecoderAdapter.toJson(writer, value_.border)

        writer.name("bg_color")

        colorDecoderAdapter.toJson(writer, value_.bgColor)

        writer.name("padding")

        paddingModelAdapter.toJson(writer, value_.padding)

        writer.endObject()
    }
}
