package co.belrabex.hyperkyc.ui.nfc

/**
 * One step of the NFC reading screen: which step, its number on screen and how far it got.
 */
data class NFCUIFlowModel(
    var uiState: NFCUIState? = null,
    var counter: Int = 0,
    var status: NFCUIStatus? = null,
) {
    /** The steps, each with its id and the key of its text in the text config. */
    enum class NFCUIState(val nfcStepId: String, val textConfigKey: String) {
        TurnOnNFC("turnOnNfc", "nfc_turn_on"),
        TapChipCard("tapChipCard", "nfc_tap_card"),
        ConnectChip("connectChip", "nfc_connect_chip")
    }

    enum class NFCUIStatus { Disabled, Processing, Success, Failure }
}
