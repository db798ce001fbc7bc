/*
 * Maps an alert's type string to a variant, ignoring case; null or unrecognized values become
 * Warning.
 */
package com.renvobex.juleo.models.dataModels.components

enum class AlertsType {
    Warning,
    Sticky;

    companion object {
        fun fromString(value : String?) : AlertsType {
            return when(value?.lowercase()) {
                "warning" -> Warning
                "sticky" -> Sticky
                else -> Warning
            }
        }
    }
}
