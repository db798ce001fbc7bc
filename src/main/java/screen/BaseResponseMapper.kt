/*
 * Converts a possibly null BaseResponse into a ScreenResponseObject, copying only the fields that
 * are present.
 */
package screen

import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject

object BaseResponseMapper {

    /** Copies the non-null parts of [response] into a [ScreenResponseObject]; returns null when nothing was set. */
    fun toScreenResponse(response: BaseResponse?): ScreenResponseObject? {
        val currentScreenId = response?.response?.currentScreenId
        // associateBy keeps the last screen when ids repeat.
        val screens = response?.response?.ui?.associateBy { it.screenConfig.id }
        val questionOrder = response?.response?.questionOrder

        var result = ScreenResponseObject()
        if (currentScreenId != null) {
            result = result.copy(currentScreenId = currentScreenId)
        }
        if (screens != null) {
            result = result.copy(ui = screens)
        }
        if (questionOrder != null) {
            result = result.copy(questionOrder = questionOrder)
        }
        // Comparing with a fresh default object also returns null when the supplied values equal
        // the defaults.
        if (result == ScreenResponseObject()) {
            return null
        }
        return result
    }

}
