package app.ui.screens

/**
 * Reads the text an auxiliary item config names by id out of a picked value map.
 */
object TemplateUtils {

    /**
     * The id is a dot-separated path into nested maps, e.g. "contact_info.name" in
     * {contact_info: {name: "A"}} gives "A"; a missing key or a non-text value gives "".
     */
    fun render(id: String, data: Map<String, Any?>?): String {
        var value: Any? = data
        for (key in id.split(".")) {
            value = (value as? Map<*, *>)?.get(key) ?: return ""
        }
        return value as? String ?: ""
    }
}
