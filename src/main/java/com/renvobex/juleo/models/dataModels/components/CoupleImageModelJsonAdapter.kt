/*
 * Reads and writes CoupleImageModel as a JSON object with the keys id, left_image, center_image,
 * right_image, bg_color and rotation, handing each value to a Moshi adapter obtained once in the
 * constructor. fromJson marks in the bit mask mask0 which keys it saw. It then calls the primary
 * constructor when all six keys arrived, or the reflective default-argument constructor when some
 * are missing. toJson writes the same six names in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleImageModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoupleImageModel>() {
    /**
     * selectName returns a name's position in this list, so the when branches and mask bits in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "left_image", "center_image", "right_image", "bg_color", "rotation")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableImageModelAdapter: JsonAdapter<ImageModel?> =
        moshi.adapter<ImageModel?>(ImageModel::class.java, emptySet(), "leftImage")
    private val colorDecoderAdapter: JsonAdapter<ColorDecoder> =
        moshi.adapter<ColorDecoder>(ColorDecoder::class.java, emptySet(), "bgColor")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(), "rotation")
    /**
     * This is looked up the first time an object lacks a key and is then reused; if two threads
     * race, each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CoupleImageModel>? = null

    /**
     * The capacity 38 is the exact length of the text: 21 + 16 + 1 characters.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("CoupleImageModel")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): CoupleImageModel {
        var id: String? = null
        var leftImage: ImageModel? = null
        var centerImage: ImageModel? = null
        var rightImage: ImageModel? = null
        var bgColor: ColorDecoder? = null
        // This starting value never reaches the model. If rotation is absent, its mask bit stays
        // set and the constructor's declared default applies instead.
        var rotation: Float? = 0.0F
        // Every bit starts set, and each recognised key clears one bit (id is bit 0 through
        // rotation at bit 5), so a set bit later means that key was absent.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a key that appears twice keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    leftImage = nullableImageModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    centerImage = nullableImageModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    rightImage = nullableImageModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    bgColor = colorDecoderAdapter.fromJson(reader)
                    // An explicit JSON null is rejected because bgColor is non-null in the model;
                    // leaving the key out is still allowed.
                    if (bgColor == null) {
                        throw Util.unexpectedNull(
                                "bgColor",
                                "bg_color",
                                reader
                            )
                    }

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    rotation = floatAdapter.fromJson(reader)
                    // Rotation follows the same rule: null throws, while absence only leaves bit 5
                    // set.
                    if (rotation == null) {
                        throw Util.unexpectedNull(
                                "rotation",
                                "rotation",
                                reader
                            )
                    }

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, which happens only when all six keys
        // were read. bgColor and rotation were then checked for null, so the !! assertions hold.
        if (mask0 == 0xffffffc0.toInt()) {
            return CoupleImageModel(
                id = id,
                leftImage = leftImage,
                centerImage = centerImage,
                rightImage = rightImage,
                bgColor = bgColor!!,
                rotation = rotation!!
            )
        } else {
            // Kotlin's default-argument constructor takes the values, then mask0, then a marker;
            // each set bit makes it use that parameter's declared default. Example: an object with
            // only id and rotation gives mask0 = 0xffffffde, so bits 1 to 4 select defaults for
            // the three images and bgColor, and the null passed for bgColor is ignored.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CoupleImageModel> = this.constructorRef ?:
                CoupleImageModel::class.java.getDeclaredConstructor(String::class.java,
                ImageModel::class.java, ImageModel::class.java, ImageModel::class.java,
                ColorDecoder::class.java, kotlin.Float::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            return localConstructor.newInstance(
                id,
                leftImage,
                centerImage,
                rightImage,
                bgColor,
                rotation,
                mask0,
                null)
        }
    }

    /**
     * A null model throws instead of being written as JSON null. Whether a null id or image is
     * kept in the output follows the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: CoupleImageModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")

        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("left_image")

        nullableImageModelAdapter.toJson(writer, value_.leftImage)

        writer.name("center_image")

        nullableImageModelAdapter.toJson(writer, value_.centerImage)

        writer.name("right_image")

        nullableImageModelAdapter.toJson(writer, value_.rightImage)

        writer.name("bg_color")

        colorDecoderAdapter.toJson(writer, value_.bgColor)

        writer.name("rotation")

        floatAdapter.toJson(writer, value_.rotation)

        writer.endObject()
    }
}
