package co.belrabex.hyperkyc.data.models.result

import java.io.Serializable

/**
 * The data a workflow collected, one list per kind of module; each entry is tagged with the id of
 * the module that produced it.
 */
data class HyperKycData(
    val apiResults: MutableList<APIResult> = mutableListOf(),
    val barcodeResults: MutableList<BarcodeResult> = mutableListOf(),
    val docResults: MutableList<DocResult> = mutableListOf(),
    val formResults: MutableList<FormResult> = mutableListOf(),
    val nfcResults: MutableList<NFCResult> = mutableListOf(),
    val sessionResults: MutableList<SessionResult> = mutableListOf(),
    val videoStatementResults: MutableList<VideoStatementResult> = mutableListOf(),
    val videoStatementV2Results: MutableList<VideoStatementV2Result> = mutableListOf(),
    val webviewResults: MutableList<WebviewResult> = mutableListOf(),
) : Serializable {
    data class APIResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class BarcodeResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class DocResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class FormResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class NFCResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class SessionResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class VideoStatementResult(val tag: String, val data: VideoStatementData? = null) : Serializable
    data class VideoStatementV2Result(val tag: String, val data: Map<String, Any?>? = null) : Serializable
    data class WebviewResult(val tag: String, val data: Map<String, Any?>? = null) : Serializable

    /**
     * The logged video statement: the log call's status code, its response without images, the
     * response headers, whether all checks passed ("yes"/"no"), the reference image and the
     * per-statement entries.
     */
    data class VideoStatementData(
        val responseCode: Int,
        val apiResponse: String,
        val responseHeaders: Map<String, String>,
        val isPass: String,
        val refImageUri: String,
        val statements: String,
    ) : Serializable
}
