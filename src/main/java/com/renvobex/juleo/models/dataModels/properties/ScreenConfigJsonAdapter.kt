package com.renvobex.juleo.models.dataModels.properties

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.remote.PrefetchQuestionsModel
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScreenConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScreenConfig>() {
    /**
     * The index of each name here is the branch number in fromJson and the bit of its property in
     * the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("screen_type", "id", "validation_regex", "prefetch_questions", "tracking_data", "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "screenType")

    private val nullablePrefetchQuestionsModelAdapter: JsonAdapter<PrefetchQuestionsModel?> =
        moshi.adapter(PrefetchQuestionsModel::class.java, emptySet(), "prefetchQuestions")

    private val nullableListOfTrackingDataModelAdapter: JsonAdapter<List<TrackingDataModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrackingDataModel::class.java), emptySet(), "trackingData")

    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
        moshi.adapter(ClickActionModel::class.java, emptySet(), "action")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ScreenConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): ScreenConfig {
        var screenType: String? = null
        var id: String? = null
        var validationRegex: String? = null
        var prefetchQuestions: PrefetchQuestionsModel? = null
        var trackingData: List<TrackingDataModel>? = null
        var action: ClickActionModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    screenType = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    validationRegex = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    prefetchQuestions = nullablePrefetchQuestionsModelAdapter.fromJson(reader)
                }
                4 -> {
                    trackingData = nullableListOfTrackingDataModelAdapter.fromJson(reader)
                }
                5 -> {
                    action = nullableClickActionModelAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ScreenConfig(
            screenType = screenType,
            id = id,
            validationRegex = validationRegex,
            prefetchQuestions = prefetchQuestions,
            trackingData = trackingData,
            action = action
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScreenConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("screen_type")
        nullableStringAdapter.toJson(writer, value_.screenType)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("validation_regex")
        nullableStringAdapter.toJson(writer, value_.validationRegex)
        writer.name("prefetch_questions")
        nullablePrefetchQuestionsModelAdapter.toJson(writer, value_.prefetchQuestions)
        writer.name("tracking_data")
        nullableListOfTrackingDataModelAdapter.toJson(writer, value_.trackingData)
        writer.name("action")
        nullableClickActionModelAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
