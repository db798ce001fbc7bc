/*
 * Reads and writes TrackingDataModel as a JSON object with seven snake_case string keys, all
 * handled by one nullable String adapter. fromJson skips unknown keys, stores each known value and
 * clears a matching bit in a mask. With all seven seen it calls the plain constructor; otherwise
 * it uses a reflected defaults-filling constructor, cached after the first lookup, and passes the
 * mask so absent fields take their defaults. toJson writes all seven keys in the order declared.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingDataModel>() {

    /**
     * Index 0 to 6 here matches the when branches in fromJson and the mask bits 1 through 64, so
     * the order must stay in step.
     */
    private val options = JsonReader.Options.of(
        "table_name", "source", "screen_id", "tracking_id", "payload", "event_names", "apps_flyer_event_data"
    )

    /**
     * One adapter serves all seven string fields.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "tableName")

    /**
     * Shared across threads; a race only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrackingDataModel>? = null

    override fun fromJson(reader: JsonReader): TrackingDataModel {
        var tableName: String? = null
        var source: String? = null
        var screenId: String? = null
        var trackingId: String? = null
        var payload: String? = null
        var eventNames: String? = null
        var appsFlyerEventData: String? = null
        // Each bit still set marks a property that was absent and needs its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key, whose name and value are skipped.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Index 0 clears bit 0 (value 1), index 6 clears bit 6 (value 64); an explicit
                // JSON null still counts as present.
                0 -> { tableName = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { source = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { screenId = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { trackingId = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { payload = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { eventNames = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { appsFlyerEventData = nullableStringAdapter.fromJson(reader); mask = mask and 64.inv() }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared; if payload is absent, bit 4 (16) stays set
        // and mask is -112, so the reflected path runs.
        if (mask == -128) {
            return TrackingDataModel(tableName, source, screenId, trackingId, payload, eventNames, appsFlyerEventData)
        }
        // Some properties were missing: use the synthetic constructor that fills in defaults
        val localConstructor = constructorRef ?: TrackingDataModel::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            tableName, source, screenId, trackingId, payload, eventNames, appsFlyerEventData, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: TrackingDataModel?) {
        // Null input is rejected rather than written.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // These key strings must match the options spellings so that written output can be read
        // back.
        writer.name("table_name");                    nullableStringAdapter.toJson(writer, value.tableName)
        writer.name("source");                        nullableStringAdapter.toJson(writer, value.source)
        writer.name("screen_id");                     nullableStringAdapter.toJson(writer, value.screenId)
        writer.name("tracking_id");                   nullableStringAdapter.toJson(writer, value.trackingId)
        writer.name("payload");                       nullableStringAdapter.toJson(writer, value.payload)
        writer.name("event_names");                   nullableStringAdapter.toJson(writer, value.eventNames)
        writer.name("apps_flyer_event_data");         nullableStringAdapter.toJson(writer, value.appsFlyerEventData)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TrackingDataModel)"
}
