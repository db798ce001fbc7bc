/*
 * Converts ApiCallOnTapModel to and from JSON for Moshi. fromJson reads each known key through one
 * of two shared nullable adapters, skips unknown keys and clears one mask bit for each key read.
 * When all six keys were seen it calls the primary constructor. Otherwise the reflective
 * constructor that fills in defaults, cached in constructorRef, receives the mask so that unseen
 * properties get their defaults. toJson writes all six keys in declaration order.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiCallOnTapModelJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCallOnTapModel>() {
    /**
     * A name's position in this list is the index selectName returns and the when branches match,
     * from url at 0 to negative_action at 5; names not in the list give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "api_type",
            "post_data",
            "post_back_params",
            "positive_action",
            "negative_action")

    /**
     * One string adapter is shared by url, api_type, post_data and post_back_params.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "url")

    /**
     * Shared by positive_action and negative_action, which are both parsed as ClickActionModel.
     */
    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
            moshi.adapter<ClickActionModel?>(ClickActionModel::class.java, emptySet(),
            "positiveAction")

    @Volatile
    private var constructorRef: Constructor<ApiCallOnTapModel>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ApiCallOnTapModel").append(')') }

    override fun fromJson(reader: JsonReader): ApiCallOnTapModel {
        // Bits 0 to 5 follow the options order; each branch clears only its own bit, so a key that
        // is read twice or read as JSON null still counts once as present.
        var mask0 = -1
        var url: String? = null
        var apiType: String? = null
        var postData: String? = null
        var postBackParams: String? = null
        var positiveAction: ClickActionModel? = null
        var negativeAction: ClickActionModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Branch n clears bit n with the mask ~(1 shl n); here n is 0, which gives
                    // 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    apiType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    postData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    postBackParams = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    positiveAction = nullableClickActionModelAdapter.fromJson(reader)
                    // Branch 4 clears bit 4 with 0xffffffef; the nested ClickActionModel is built
                    // by its own adapter.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    negativeAction = nullableClickActionModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value drops the unknown key with its whole
                    // value, nested or not, so the reader stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means all six low bits are cleared; for example, a payload with only url and
        // api_type leaves 0xfffffffc, so bits 2 to 5 stay set and the reflective constructor gives
        // post_data, post_back_params and both actions their defaults.
        return if (mask0 == 0xffffffc0.toInt()) {
            ApiCallOnTapModel(
                url = url,
                apiType = apiType,
                postData = postData,
                postBackParams = postBackParams,
                positiveAction = positiveAction,
                negativeAction = negativeAction
            )
        } else {
            // The parameter types must match the six properties in order, followed by the Int mask
            // and the marker type, so any change to ApiCallOnTapModel's properties needs this list
            // and the options updated together.
            val localConstructor = constructorRef ?:
                    ApiCallOnTapModel::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                ClickActionModel::class.java, ClickActionModel::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The final null fills the marker parameter.
            localConstructor.newInstance(
                url,
                apiType,
                postData,
                postBackParams,
                positiveAction,
                negativeAction,
                mask0,
                null
            )
        }
    }

    /**
     * Null input throws, so callers that may hold null must use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCallOnTapModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("api_type")
        nullableStringAdapter.toJson(writer, value_.apiType)
        writer.name("post_data")
        nullableStringAdapter.toJson(writer, value_.postData)
        writer.name("post_back_params")
        nullableStringAdapter.toJson(writer, value_.postBackParams)
        writer.name("positive_action")
        nullableClickActionModelAdapter.toJson(writer, value_.positiveAction)
        writer.name("negative_action")
        nullableClickActionModelAdapter.toJson(writer, value_.negativeAction)
        writer.endObject()
    }
}
