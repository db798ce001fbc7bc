/*
 * Concrete WebCoreNativeResponse implementation; every field defaults to null, or false for
 * isBackPressed.
 */
package co.belrabex.hyperkyc.webCore.models

import androidx.annotation.Keep

@Keep
data class WebViewNativeResponse(
    override val response: String? = null,
    override val errorMessage: String? = null,
    override val errorCode: Int? = null,
    override val isBackPressed: Boolean = false
) : WebCoreNativeResponse()
