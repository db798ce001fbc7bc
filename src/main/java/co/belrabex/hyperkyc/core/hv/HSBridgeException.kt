package co.belrabex.hyperkyc.core.hv

import co.belrabex.hypersnapsdk.objects.HVError
import co.belrabex.hypersnapsdk.objects.HVResponse

/**
 * Carries an SDK error and the response that came with it across the bridge to the workflow.
 */
class HSBridgeException(
    val error: HVError,
    val response: HVResponse,
) : Exception(error.errorMessage)
