package co.belrabex.hyperkyc.core.hv.models

import java.io.Serializable

/**
 * Per-app settings served with the workflow; the default keeps the native (non web-core) flow.
 */
data class HSRemoteConfig(
    val useWebCore: Boolean? = null,
) : Serializable {
    fun getIsWebCoreEnabled(): Boolean = useWebCore == true
}
