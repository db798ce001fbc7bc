/*
 * Describes one screen's configuration, mapping snake_case JSON keys such as screen_type,
 * validation_regex, prefetch_questions and tracking_data onto camelCase properties through Moshi.
 * Every field is nullable and defaults to null, so a missing key leaves that field null instead of
 * failing the parse.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.remote.PrefetchQuestionsModel
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenConfig(
    @Json(name = "screen_type")
    val screenType: String? = null,
    val id: String? = null,
    @Json(name = "validation_regex")
    val validationRegex: String? = null,
    @Json(name = "prefetch_questions")
    val prefetchQuestions: PrefetchQuestionsModel? = null,
    @Json(name = "tracking_data")
    val trackingData: List<TrackingDataModel>? = null,
    val action: ClickActionModel? = null,
)
