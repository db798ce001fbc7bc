/*
 * Holds an optional id, text and action component, each defaulting to null.
 */
package com.renvobex.juleo.models.dataModels.action

data class ComponentData(
    val id:        String? = null,
    val text:      String? = null,
    val component: ActionData? = null
)
