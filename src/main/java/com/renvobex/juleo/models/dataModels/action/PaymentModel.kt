/*
 * Holds the parameters of a payment action: a product id, actions for the positive and negative
 * outcome, and post data, each nullable.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentModel(
	@Json(name = "product_id")
	val productId: String? = null,
	@Json(name = "positive_action")
	val positiveAction: ClickActionModel? = null,
	@Json(name = "negative_action")
	val negativeAction: ClickActionModel? = null,
	@Json(name = "post_data")
	val postData: String? = null
)
