package co.belrabex.hyperkyc.webCore.models

/**
 * What a native module sends back to the web core: its response, or an error, or that the user
 * went back.
 */
abstract class WebCoreNativeResponse {
    abstract val response: String?
    abstract val errorMessage: String?
    abstract val errorCode: Int?
    abstract val isBackPressed: Boolean
}
