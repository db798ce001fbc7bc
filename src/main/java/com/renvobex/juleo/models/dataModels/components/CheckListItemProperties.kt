/*
 * Optional icon and title for a checklist item, each null when omitted from JSON.
 */
package com.renvobex.juleo.models.dataModels.components

import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckListItemProperties(val icon: IconModel? = null, val title: TextModel? = null)
