/*
 * Converts LayoutModel to and from a JSON object with four keys and hands each nested value to the
 * adapter Moshi supplies for its type. These adapters are fetched once, when this adapter is
 * built, so the Moshi instance must already be able to produce all four. fromJson tracks which
 * keys are present in a bit mask, with one bit per property in option order. It then chooses
 * between the plain constructor and a cached reflective defaults constructor.
 */
package com.renvobex.juleo.models.dataModels.layouts

import com.renvobex.juleo.models.dataModels.components.MobileNumberModel
import com.renvobex.juleo.models.dataModels.components.OtpLayoutModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LayoutModelJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutModel>() {

    /**
     * The order fixes the index selectName returns and so the bit each key clears: layout_config
     * clears bit 0 (1), v_list bit 1 (2), mobile_number bit 2 (4) and otp_layout bit 3 (8).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("layout_config", "v_list", "mobile_number", "otp_layout")

    private val nullableLayoutConfigAdapter: JsonAdapter<LayoutConfig?> =
        moshi.adapter(LayoutConfig::class.java, emptySet(), "layoutConfig")

    private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
        moshi.adapter(VListModel::class.java, emptySet(), "vList")

    private val nullableMobileNumberModelAdapter: JsonAdapter<MobileNumberModel?> =
        moshi.adapter(MobileNumberModel::class.java, emptySet(), "mobileNumber")

    private val nullableOtpLayoutModelAdapter: JsonAdapter<OtpLayoutModel?> =
        moshi.adapter(OtpLayoutModel::class.java, emptySet(), "otpLayout")

    /**
     * Filled on first use by the reflective path and then reused; volatile so the cached value is
     * visible across threads.
     */
    @Volatile private var constructorRef: Constructor<LayoutModel>? = null

    override fun toJson(writer: JsonWriter, value_: LayoutModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every name is written in this fixed order whatever the field values, and null fields go
        // through their nested adapters like any other value.
        writer.beginObject()
        writer.name("layout_config")
        nullableLayoutConfigAdapter.toJson(writer, value_.layoutConfig)
        writer.name("v_list")
        nullableVListModelAdapter.toJson(writer, value_.vList)
        writer.name("mobile_number")
        nullableMobileNumberModelAdapter.toJson(writer, value_.mobileNumber)
        writer.name("otp_layout")
        nullableOtpLayoutModelAdapter.toJson(writer, value_.otpLayout)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): LayoutModel {
        var layoutConfig: LayoutConfig? = null
        var vList: VListModel? = null
        var mobileNumber: MobileNumberModel? = null
        var otpLayout: OtpLayoutModel? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys outside the four are skipped with their values; a key seen twice keeps its last
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    layoutConfig = nullableLayoutConfigAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    vList = nullableVListModelAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    mobileNumber = nullableMobileNumberModelAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    otpLayout = nullableOtpLayoutModelAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // All four keys present gives -1 & ~15 = -16, so the data class constructor runs directly,
        // even if some of the values were JSON null.
        return if (mask == -16) {
            LayoutModel(
                layoutConfig = layoutConfig,
                vList = vList,
                mobileNumber = mobileNumber,
                otpLayout = otpLayout,
            )
        } else {
            // Example: only v_list and otp_layout present gives -1 & ~2 & ~8 = -11, so bits 0 and
            // 2 stay set and this reflective path is taken.
            var localConstructor: Constructor<LayoutModel>? = constructorRef
            if (localConstructor == null) {
                localConstructor = LayoutModel::class.java.getDeclaredConstructor(
                    LayoutConfig::class.java, VListModel::class.java,
                    MobileNumberModel::class.java, OtpLayoutModel::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Kotlin's defaults constructor takes the four values, then the mask, in which each
            // set bit selects that parameter's default, then a null for its marker parameter.
            localConstructor!!.newInstance(
                layoutConfig,
                vList,
                mobileNumber,
                otpLayout,
                mask,
                null,
            )
        }
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
        append("LayoutModel")
        append(")")
    }
}
