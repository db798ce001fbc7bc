package app.ui.screens

/**
 * Reads one form field's value from the form value map a layout publishes, where each layout
 * nests its fields' values in a map under its own id.
 */
object FormValueReader {
    /** The value under [key] at any depth, as text; a missing field reads as an empty string. */
    fun readValue(key: String, formValues: Map<String, *>): String {
        formValues[key]?.let { if (it !is Map<*, *>) return it.toString() }
        for (value in formValues.values) {
            if (value is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val found = readValue(key, value as Map<String, *>)
                if (found.isNotEmpty()) return found
            }
        }
        return ""
    }
}
