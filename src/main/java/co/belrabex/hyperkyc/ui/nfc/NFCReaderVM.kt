/*
 * Drives a three-step NFC progress display. loadUIStates builds the step list, and the other
 * methods publish a step with a new status through one StateFlow. updateFlow advances by position
 * using currentFlowIndex, while updateStatus jumps to a named step and sets the index to the slot
 * after it. StateFlow collectors may see only the last of several quick writes, so the loop writes
 * are replaced by the final updateStatus call. loadUIStates must run before updateFlow or
 * updateStatus can find a step.
 */
package co.belrabex.hyperkyc.ui.nfc

import co.belrabex.hyperkyc.utils.extensions.logD
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class NFCReaderVM {

    private var nfcUIFlowModelList = mutableListOf<NFCUIFlowModel>()

    private var mutableUIModel = MutableStateFlow<NFCUIFlowModel?>(null)

    private var currentFlowIndex = 0

    /**
     * Returns an empty string until some step has been published.
     */
    fun currentStep(): String = mutableUIModel.value?.uiState?.nfcStepId ?: ""

    fun loadUIStates() {
        logD { "loadUIStates() called " }
        listOf(
            NFCUIFlowModel.NFCUIState.TurnOnNFC,
            NFCUIFlowModel.NFCUIState.TapChipCard,
            NFCUIFlowModel.NFCUIState.ConnectChip
        ).forEachIndexed { index, nfcuiState ->
            val model = NFCUIFlowModel()
            model.uiState = nfcuiState
            // Counters are one-based: TurnOnNFC 1, TapChipCard 2, ConnectChip 3.
            model.counter = index + 1
            model.status = NFCUIFlowModel.NFCUIStatus.Disabled
            // A second call appends another three steps, since the list is never cleared.
            nfcUIFlowModelList.add(model)
        }
    }

    fun getUIStates(): List<NFCUIFlowModel> {
        // Returns the live backing list itself, so callers see later in-place status changes made
        // by updateFlow.
        return nfcUIFlowModelList
    }

    fun nfcTurnedOff() {
        logD { "nfcTurnedOff() called " }
        nfcUIFlowModelList.forEach {
            if (it.uiState != NFCUIFlowModel.NFCUIState.TurnOnNFC) {
                val model = it.copy(status = NFCUIFlowModel.NFCUIStatus.Disabled)
                mutableUIModel.value = model
            }
        }
        updateStatus(
            NFCUIFlowModel.NFCUIState.TurnOnNFC,
            NFCUIFlowModel.NFCUIStatus.Disabled
        )
    }

    fun onCardDisconnected() {
        logD { "onCardDisconnected() called " }
        // Does nothing when no step has been published yet.
        mutableUIModel.value?.uiState?.let {
            disableOtherStates(NFCUIFlowModel.NFCUIState.TapChipCard)
            updateStatus(
                NFCUIFlowModel.NFCUIState.TapChipCard,
                NFCUIFlowModel.NFCUIStatus.Failure
            )
        }
    }

    private fun disableOtherStates(thisState: NFCUIFlowModel.NFCUIState) {
        nfcUIFlowModelList.forEach {
            if (it.uiState != thisState) {
                val model = it.copy(status = NFCUIFlowModel.NFCUIStatus.Disabled)
                mutableUIModel.value = model
            }
        }
    }

    fun getCurrentUIModel(): StateFlow<NFCUIFlowModel?> {
        return mutableUIModel
    }

    fun retryFlow() {
        mutableUIModel.value?.uiState?.let {
            // Any current step other than TurnOnNFC restarts the flow at TapChipCard.
            if (it == NFCUIFlowModel.NFCUIState.TurnOnNFC) {
                disableOtherStates(NFCUIFlowModel.NFCUIState.TurnOnNFC)
                updateStatus(
                    NFCUIFlowModel.NFCUIState.TurnOnNFC,
                    NFCUIFlowModel.NFCUIStatus.Processing
                )
            } else {
                disableOtherStates(NFCUIFlowModel.NFCUIState.TapChipCard)
                updateStatus(
                    NFCUIFlowModel.NFCUIState.TapChipCard,
                    NFCUIFlowModel.NFCUIStatus.Processing
                )
            }
        }
    }

    fun updateFlow() {
        logD { "updateFlow() called  " }
        val model = nfcUIFlowModelList[currentFlowIndex]
        // Changes the stored entry in place, whereas updateStatus publishes a copy and leaves the
        // list entry unchanged.
        model.status = NFCUIFlowModel.NFCUIStatus.Processing
        mutableUIModel.value = model
        // After three calls the index is 3, so a fourth call throws IndexOutOfBoundsException
        // unless updateStatus has moved the index back.
        currentFlowIndex++
    }

    fun updateStatus(
        nfcUIState: NFCUIFlowModel.NFCUIState,
        status: NFCUIFlowModel.NFCUIStatus?
    ) {
        logD { "updateStatus() called with nfcUIState [${nfcUIState.textConfigKey}], status [${status?.name}] " }
        val model =
            nfcUIFlowModelList.find { it.uiState == nfcUIState } ?: return
        val newModel = model.copy(status = status)
        // For example, updating TapChipCard at index 1 sets the index to 2, so the next updateFlow
        // moves to ConnectChip.
        currentFlowIndex = nfcUIFlowModelList.indexOf(model) + 1
        mutableUIModel.value = newModel
    }

}
