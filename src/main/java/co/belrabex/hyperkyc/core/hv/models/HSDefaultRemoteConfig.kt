package co.belrabex.hyperkyc.core.hv.models

import java.io.Serializable

/**
 * Settings that apply to every app, used where an app's own remote config does not set them.
 */
data class HSDefaultRemoteConfig(
    val useWebCore: Boolean? = null,
) : Serializable
