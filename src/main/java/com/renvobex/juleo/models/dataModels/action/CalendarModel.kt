/*
 * Describes a calendar event read from JSON. Title, description and location default to empty
 * strings. The start and end year, month, day, hour and minute are separate nullable integers
 * under snake_case keys, so any part can be missing.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalendarModel(
    val title: String = "",
    val description: String = "",
    val location: String = "",
    @Json(name = "start_year") val startYear: Int? = null,
    @Json(name = "start_month") val startMonth: Int? = null,
    @Json(name = "start_day") val startDay: Int? = null,
    @Json(name = "start_hour") val startHour: Int? = null,
    @Json(name = "start_minute") val startMinute: Int? = null,
    @Json(name = "end_year") val endYear: Int? = null,
    @Json(name = "end_month") val endMonth: Int? = null,
    @Json(name = "end_day") val endDay: Int? = null,
    @Json(name = "end_hour") val endHour: Int? = null,
    @Json(name = "end_minute") val endMinute: Int? = null
)
