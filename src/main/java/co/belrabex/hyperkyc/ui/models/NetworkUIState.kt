package co.belrabex.hyperkyc.ui.models

/**
 * State of one network load as the screens show it.
 */
sealed class NetworkUIState<out T> {
    object Loading : NetworkUIState<Nothing>()
    data class Success<T>(val data: T) : NetworkUIState<T>()
    data class Failed(val error: Throwable? = null) : NetworkUIState<Nothing>()
    data class NetworkFailure(val error: Throwable? = null) : NetworkUIState<Nothing>()
}
