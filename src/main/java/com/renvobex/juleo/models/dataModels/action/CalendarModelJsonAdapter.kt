/*
 * Converts CalendarModel to and from JSON objects with Moshi, mapping snake_case keys such as
 * start_year onto the model's properties. Reading walks the object once, matches each key against
 * a fixed option table, stores the value in a local and clears that key's bit in a mask. When
 * every key was seen, the model is built directly. Otherwise a cached reflective constructor
 * receives the mask, so parameters whose bit is still set take their declared defaults. Writing
 * emits the keys in option-table order.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalendarModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CalendarModel>() {
    /**
     * Filled on the first reflective build and read through a local copy; concurrent first calls
     * may each repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CalendarModel>? = null

    /**
     * Positions here are the indexes selectName returns, so their order must match the when
     * branches and mask bits in fromJson; index 3 (start_year) is bit 8, for example.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "description",
        "location",
        "start_year",
        "start_month",
        "start_day",
        "start_hour",
        "start_minute",
        "end_year",
        "end_month",
        "end_day",
        "end_hour",
        "end_minute"
    )

    /**
     * One adapter serves all three String fields; the field name passed only labels error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Uses the boxed Integer type so a JSON null decodes to null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "startYear")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CalendarModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CalendarModel {
        // All 32 bits start set, and each key found clears its own bit, from bit 0 for title to
        // bit 12 for end_minute, so bits left set mark parameters that need defaults.
        var mask0 = -1
        reader.beginObject()

        var title: String? = null
        var description: String? = null
        var location: String? = null
        var startYear: Int? = null
        var startMonth: Int? = null
        var startDay: Int? = null
        var startHour: Int? = null
        var startMinute: Int? = null
        var endYear: Int? = null
        var endMonth: Int? = null
        var endDay: Int? = null
        var endHour: Int? = null
        var endMinute: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys lose both name and value so the reader stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a String field throws a JsonDataException naming
                    // the field and path instead of storing null.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "location",
                        "location",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    // Null is accepted here and still clears the bit, so "start_year": null gives
                    // null while an absent key gives the declared default.
                    startYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    startMonth = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    startDay = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    startHour = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    startMinute = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    endYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    endMonth = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    endDay = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    endHour = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    endMinute = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffe000 is every bit except the low thirteen, meaning all keys appeared; the !! calls
        // hold because each String branch either stored a value or threw.
        if (mask0 == 0xffffe000.toInt()) {
            return CalendarModel(
                title = title!!,
                description = description!!,
                location = location!!,
                startYear = startYear,
                startMonth = startMonth,
                startDay = startDay,
                startHour = startHour,
                startMinute = startMinute,
                endYear = endYear,
                endMonth = endMonth,
                endDay = endDay,
                endHour = endHour,
                endMinute = endMinute
            )
        } else {
            // Example: JSON with only title, description and location leaves mask0 at -8, so bits
            // 3 to 12 stay set and the ten Int parameters take their defaults here.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Parameter types must follow the defaults constructor's exact layout: the
                // thirteen properties, then the primitive int mask, then the marker type.
                localConstructor = CalendarModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            }
            // Only bits 0 to 12 of mask0 select defaults; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                title,
                description,
                location,
                startYear,
                startMonth,
                startDay,
                startHour,
                startMinute,
                endYear,
                endMonth,
                endDay,
                endHour,
                endMinute,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CalendarModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("start_year")
        // A null Int goes through the writer's null handling, so with serializeNulls off its key
        // is dropped and reading the output back takes the defaults path for it.
        nullableIntAdapter.toJson(writer, value_.startYear)
        writer.name("start_month")
        nullableIntAdapter.toJson(writer, value_.startMonth)
        writer.name("start_day")
        nullableIntAdapter.toJson(writer, value_.startDay)
        writer.name("start_hour")
        nullableIntAdapter.toJson(writer, value_.startHour)
        writer.name("start_minute")
        nullableIntAdapter.toJson(writer, value_.startMinute)
        writer.name("end_year")
        nullableIntAdapter.toJson(writer, value_.endYear)
        writer.name("end_month")
        nullableIntAdapter.toJson(writer, value_.endMonth)
        writer.name("end_day")
        nullableIntAdapter.toJson(writer, value_.endDay)
        writer.name("end_hour")
        nullableIntAdapter.toJson(writer, value_.endHour)
        writer.name("end_minute")
        nullableIntAdapter.toJson(writer, value_.endMinute)
        writer.endObject()
    }
}
