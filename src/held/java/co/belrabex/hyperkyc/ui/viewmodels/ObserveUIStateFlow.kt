/*
 * Routes every face-state event from the preview's UI flow into a FaceStateCollector bound to the
 * view model.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hypersnapsdk.components.camera.HVFacePreview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.observeUIStateFlow(
    vm: VideoStatementVM,
    facePreview: HVFacePreview
){
    // Throws at once if the scope is already cancelled, before collection starts.
    ensureActive()
    facePreview.uiStateFlow.collect(
        FaceStateCollector(vm, facePreview)
    )
}
