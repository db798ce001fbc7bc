package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonClass

/**
 * Configurations for conditional field
 */
@JsonClass(generateAdapter = true)
data class ConditionalConfig(
    val key: String? = null,
    val value: String? = null,
    val count: String? = null,
    val operator: String? = null
)
