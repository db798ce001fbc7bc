/*
 * Enumerates four error states, each carrying a fixed string key.
 */
package com.renvobex.juleo.models.dataModels.components

enum class ErrorState(val key: String) {
    EMPTY("empty_string"),
    INVALID("invalid_string"),
    MAX_LIMIT_REACH("max_limit_reached"),
    NONE("none")
}
