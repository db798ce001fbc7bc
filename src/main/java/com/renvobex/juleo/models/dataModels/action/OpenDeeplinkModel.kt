package com.renvobex.juleo.models.dataModels.action

import E8.JsonClass

/**
 * The only field is optional, so an empty JSON object gives a model with a null url.
 */
@JsonClass(generateAdapter = true)
data class OpenDeeplinkModel(
    val url: String? = null
)
