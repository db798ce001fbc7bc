/*
 * Describes a permission request: its type, the positive, negative and click actions, a url and
 * post data, all nullable and defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionModel(
	@Json(name = "permission_type")
	val permissionType: String? = null,
	@Json(name = "positive_action")
	val positiveAction: ClickActionModel? = null,
	@Json(name = "negative_action")
	val negativeAction: ClickActionModel? = null,
	@Json(name = "click_action")
	val clickAction: ClickActionModel? = null,
	val url: String? = null,
	@Json(name = "post_data")
	val postData: String? = null
)
