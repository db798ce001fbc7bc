/*
 * Holds an optional id, image and video, each null when absent from JSON.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagerItemModel(
    val id: String? = null,
    val image: ImageModel? = null,
    val video: VideoModel? = null,
)
