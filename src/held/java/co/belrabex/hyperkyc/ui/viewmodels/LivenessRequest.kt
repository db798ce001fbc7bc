/*
 * Sends the body to the configured liveness URL via sendRequest, tagged as a liveness request.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import s9.E_2

suspend fun VideoStatementVM.livenessRequest(requestBody: E_2) : Boolean {
    return sendRequest(
        videoStatementConfig.livenessUrl,
        requestBody,
        VideoStatementVM.RequestType.LIVENESS
    )

}
