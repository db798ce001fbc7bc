package co.belrabex.hypersnapsdk.objects

/**
 * What a capture or API call gave back: the raw api result and headers, and the captured image,
 * when there is one.
 */
data class HVResponse(
    var apiResult: String? = null,
    var apiHeaders: Map<String, String>? = null,
    var imageUri: String? = null,
)
