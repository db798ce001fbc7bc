package co.belrabex.hyperkyc.data.models

/**
 * An identity document type accepted for a country.
 */
data class KycDocument(
    val id: String,
    val name: String? = null,
    val sides: List<String>? = null,
)
