package co.belrabex.hyperkyc.data.models

/**
 * A country the workflow offers, with the documents accepted from it.
 */
data class KycCountry(
    val id: String,
    val name: String? = null,
    val region: String? = null,
    val documents: List<KycDocument>? = null,
)
