/*
 * Bundles an optional layout id, list item id and component, each defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.action

data class ActionData(val layoutId: String? = null, val listItemId: String? = null, val component: ComponentData? = null)
