/*
 * Converts NavigateToScreenModel to and from JSON with Moshi, mapping the snake_case keys to the
 * model's properties. fromJson reads each known key through an adapter shared by that value type
 * and records in a bitmask which keys appeared. If all ten appeared, it calls the primary
 * constructor directly; otherwise it calls the model's default-filling constructor by reflection
 * and caches that lookup. toJson writes every property back under its key in a fixed order. The
 * options list, the when branches and the mask bits must stay aligned, with one bit per property.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import java.lang.reflect.Constructor

class NavigateToScreenModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NavigateToScreenModel>() {
    /**
     * The position of each name here is the index selectName returns, so branch 0 is
     * api_call_on_tap and branch 9 is tracking_data. Reordering this list means reordering the
     * branches and the mask bits with it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "api_call_on_tap",
            "wait_on_api_call",
            "wait_for_submit",
            "current_screen_id",
            "current_screen_type",
            "next_screen_id",
            "next_screen_type",
            "direction",
            "prefetch",
            "tracking_data",
        )
    private val nullableApiCallOnTapModelAdapter: JsonAdapter<ApiCallOnTapModel?> =
        moshi.adapter(
            ApiCallOnTapModel::class.java,
            emptySet(),
            "apiCallOnTap",
        )
    /**
     * All three Boolean properties share this adapter; the property name passed here only labels
     * Moshi's lookup errors.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "waitOnApiCall",
        )
    /**
     * All five String properties share this adapter: currentScreenId, currentScreenType,
     * nextScreenId, nextScreenType and direction.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "currentScreenId",
        )
    /**
     * Built from a parameterized java.util.List type, so Moshi supplies a collection adapter that
     * reads each element with the TrackingDataModel adapter.
     */
    private val nullableListOfNullableTrackingDataModelAdapter:
        JsonAdapter<List<TrackingDataModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                TrackingDataModel::class.java,
            ),
            emptySet(),
            "trackingData",
        )

    /**
     * Filled on the first parse that lacks a key and reused afterwards; it is volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<NavigateToScreenModel>? = null

    override fun fromJson(reader: JsonReader): NavigateToScreenModel {
        var apiCallOnTap: ApiCallOnTapModel? = null
        // These are boxed and nullable so they can be passed to the reflective constructor; a JSON
        // null for any of the three Booleans throws instead of being stored.
        var waitOnApiCall: Boolean? = false
        var waitForSubmit: Boolean? = false
        var currentScreenId: String? = null
        var currentScreenType: String? = null
        var nextScreenId: String? = null
        var nextScreenType: String? = null
        var direction: String? = null
        var prefetch: Boolean? = false
        var trackingData: List<TrackingDataModel>? = null
        var mask: Int
        reader.beginObject()
        // Starts with every bit set; each key found clears its own bit, from 1 for index 0 up to
        // 512 for index 9, so a bit still set means "use the default".
        mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped, name and value, instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    apiCallOnTap = nullableApiCallOnTapModelAdapter.fromJson(reader)
                    // A repeated key overwrites the earlier value, and clearing a bit that is
                    // already cleared changes nothing.
                    mask = mask and 1.inv()
                }

                1 -> {
                    // Unlike the nullable fields, an explicit null here is an error, reported with
                    // both the property name and the JSON name.
                    waitOnApiCall =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "waitOnApiCall",
                            "wait_on_api_call",
                            reader,
                        )
                    mask = mask and 2.inv()
                }

                2 -> {
                    waitForSubmit =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "waitForSubmit",
                            "wait_for_submit",
                            reader,
                        )
                    mask = mask and 4.inv()
                }

                3 -> {
                    currentScreenId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    currentScreenType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    nextScreenId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    nextScreenType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    direction = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    prefetch =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "prefetch",
                            "prefetch",
                            reader,
                        )
                    mask = mask and 256.inv()
                }

                9 -> {
                    trackingData = nullableListOfNullableTrackingDataModelAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()
        // -1024 has only the bits above the low ten set, which means every key appeared. For
        // example, JSON without "prefetch" leaves bit 256 set, so mask is -768 and the reflective
        // path runs.
        if (mask == -1024) {
            // The !! assertions cannot fail here: the three Booleans start as false and are only
            // ever replaced by non-null values.
            return NavigateToScreenModel(
                apiCallOnTap = apiCallOnTap,
                waitOnApiCall = waitOnApiCall!!,
                waitForSubmit = waitForSubmit!!,
                currentScreenId = currentScreenId,
                currentScreenType = currentScreenType,
                nextScreenId = nextScreenId,
                nextScreenType = nextScreenType,
                direction = direction,
                prefetch = prefetch!!,
                trackingData = trackingData,
            )
        } else {
            // Some properties were absent: the synthetic defaults constructor fills those whose mask bit is still set.
            return (this.constructorRef ?: NavigateToScreenModel::class.java.getDeclaredConstructor(
                ApiCallOnTapModel::class.java,
                Boolean::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType!!,
                MutableList::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .apply { this@NavigateToScreenModelJsonAdapter.constructorRef = this })
                .newInstance(
                    apiCallOnTap,
                    waitOnApiCall,
                    waitForSubmit,
                    currentScreenId,
                    currentScreenType,
                    nextScreenId,
                    nextScreenType,
                    direction,
                    prefetch,
                    trackingData,
                    mask,
                    null,
                )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: NavigateToScreenModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Writes all ten keys in the same order as options. Null properties go through the
        // nullable adapters, and whether they appear as JSON null depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("api_call_on_tap")
        nullableApiCallOnTapModelAdapter.toJson(writer, value_.apiCallOnTap)
        writer.name("wait_on_api_call")
        booleanAdapter.toJson(writer, value_.waitOnApiCall)
        writer.name("wait_for_submit")
        booleanAdapter.toJson(writer, value_.waitForSubmit)
        writer.name("current_screen_id")
        nullableStringAdapter.toJson(writer, value_.currentScreenId)
        writer.name("current_screen_type")
        nullableStringAdapter.toJson(writer, value_.currentScreenType)
        writer.name("next_screen_id")
        nullableStringAdapter.toJson(writer, value_.nextScreenId)
        writer.name("next_screen_type")
        nullableStringAdapter.toJson(writer, value_.nextScreenType)
        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)
        writer.name("prefetch")
        booleanAdapter.toJson(writer, value_.prefetch)
        writer.name("tracking_data")
        nullableListOfNullableTrackingDataModelAdapter.toJson(writer, value_.trackingData)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(")
            append("NavigateToScreenModel")
            append(')')
        }
}
