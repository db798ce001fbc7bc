/*
 * Matches an ApiKeyType by value, ignoring case, and returns null if none match.
 */
package app.network

object EnumValueLookup {
    fun fromValue(value: String): ApiKeyType? {
        return ApiKeyType.values().find { it.value.equals(value, ignoreCase = true) }
    }
}
