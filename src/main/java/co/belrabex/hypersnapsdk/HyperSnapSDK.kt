package co.belrabex.hypersnapsdk

import co.belrabex.hyperkyc.core.hv.models.HSUIConfig

/**
 * The capture SDK's single instance and the config its screens are drawn with.
 */
class HyperSnapSDK private constructor() {

    var hyperSnapSDKConfig = HyperSnapSDKConfig()

    /** The UI config in use; null until one is loaded. */
    class HyperSnapSDKConfig(var uiConfig: HSUIConfig? = null)

    companion object {
        private val sdk by lazy { HyperSnapSDK() }

        @JvmStatic
        fun getInstance(): HyperSnapSDK = sdk
    }
}
