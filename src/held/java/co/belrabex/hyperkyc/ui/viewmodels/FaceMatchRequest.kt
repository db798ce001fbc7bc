/*
 * Sends the body to the configured face-match URL via the view model's shared sendRequest.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import s9.E_2

suspend fun VideoStatementVM.faceMatchRequest(requestBody: E_2) : Boolean {
    return sendRequest(
        videoStatementConfig.faceMatchUrl,
        requestBody,
        VideoStatementVM.RequestType.FACE_MATCH
    )
}
