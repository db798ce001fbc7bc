package co.belrabex.hypersnapsdk.objects

/**
 * An SDK error: a numeric code and a readable message.
 */
data class HVError(
    var errorCode: Int = 0,
    var errorMessage: String? = null,
)
