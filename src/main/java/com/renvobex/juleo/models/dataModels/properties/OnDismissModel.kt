/*
 * Optional dismiss-event data; only actionType is renamed to a snake_case JSON key, the others use
 * their property names, and each defaults to null.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.ui.util.SelectionStateManager

@JsonClass(generateAdapter = true)
data class OnDismissModel(
	@Json(name = "action_type") val actionType: String? = null,
	val selectionState: SelectionStateManager? = null,
	val updatedBottomSheetModel: BottomSheetModel? = null,
	val title: String?=null,

)
