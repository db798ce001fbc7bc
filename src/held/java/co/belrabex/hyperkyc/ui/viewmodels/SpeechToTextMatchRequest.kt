/*
 * Sends the body to the configured speech-to-text match URL through sendRequest, tagged
 * SPEECH_TO_TEXT_MATCH.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import s9.M_2

suspend fun VideoStatementVM.speechToTextMatchRequest( requestBody:M_2) : Boolean {
    return sendRequest(
        videoStatementConfig.speechToTextMatchUrl,
        requestBody,
        VideoStatementVM.RequestType.SPEECH_TO_TEXT_MATCH
    )
}
