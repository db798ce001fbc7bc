/*
 * Holds an optional campaign string read from the JSON key campaign.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignModel(
    @Json(name = "campaign")
    val campaign: String? = null
)
