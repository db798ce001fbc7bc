@file:JvmName("ClickActionModelKt")

package com.renvobex.juleo.models.dataModels.action

/**
 * Pairs a click action with its optional parameter map.
 */
fun action(action: ClickActionModel, map: Map<String, Any?>? = null): Pair<ClickActionModel, Map<String, Any?>?> =
    Pair(action, map)

/**
 * Puts [value] under [key] in [map], creating a new map when [map] is null.
 */
fun createMap(map: MutableMap<String, Any?>? = null, key: String, value: Any?): MutableMap<String, Any?> {
    // When a map is passed in it is changed in place and returned; a new map is created only when
    // none is given.
    val target = map ?: LinkedHashMap()
    target[key] = value
    return target
}

/**
 * Collects all string values of [map] in key order, descending into nested maps.
 */
@Suppress("UNCHECKED_CAST")
fun extractTextFromMap(map: Map<String, Any?>?): List<String> =
    map?.entries
        ?.sortedBy { it.key }
        ?.flatMap { entry ->
            when (val value = entry.value) {
                is String -> listOf(value)
                is Map<*, *> -> extractTextFromMap(value as Map<String, Any?>)
                else -> emptyList()
            }
        } ?: emptyList()

/**
 * Which key comes first depends on the map type; for LinkedHashMap it is the first key inserted.
 */
fun getFirstKey(map: Map<String, Any?>): String? = map.keys.firstOrNull()

/**
 * Follows the dot-separated [key] path through nested maps.
 * Returns an empty map when the path does not lead to a map.
 */
@Suppress("UNCHECKED_CAST")
fun getValue(map: Map<String, Any?>, key: String): Map<String, Any?>? {
    var current: Any? = map
    for (part in key.split(".")) {
        if (current is Map<*, *>) {
            current = (current as Map<String, Any?>)[part]
        } else {
            // Stops at the first non-map step; with no dots in the key, the whole key is one
            // lookup.
            return emptyMap()
        }
    }
    // A path that ends on a value that is not a map gives an empty map, the same as a path that is
    // missing.
    return current as? Map<String, Any?> ?: emptyMap()
}

/**
 * Builds a map from the entries of [rightMap]. For keys also present in [leftMap],
 * nested maps are combined and a left map is kept over a right string.
 */
@Suppress("UNCHECKED_CAST")
fun mergeMaps(leftMap: Map<String, Any?>, rightMap: Map<String, Any?>): Map<String, Any?> {
    val merged = LinkedHashMap<String, Any?>()
    // Only keys from the right map are copied, so keys found only in the left map are dropped.
    for ((key, value) in rightMap) {
        if (leftMap.containsKey(key)) {
            val leftValue = leftMap[key]
            val leftIsMap = leftValue is Map<*, *>
            if (leftIsMap && value is Map<*, *>) {
                // With +, entries from the right map win on keys found in both nested maps.
                merged[key] = (leftValue as Map<String, Any?>) + (value as Map<String, Any?>)
            } else if (leftIsMap && value is String) {
                // A right-hand string never overwrites a left-hand map. Every other type clash
                // takes the right value.
                merged[key] = leftValue
            } else {
                merged[key] = value
            }
        } else {
            merged[key] = value
        }
    }
    return merged
}

fun removeKey(map: MutableMap<String, Any?>, key: String): MutableMap<String, Any?> {
    map.remove(key)
    return map
}
