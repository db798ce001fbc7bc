package app.textfield

import com.renvobex.juleo.models.dataModels.types.ErrorType

/**
 * What a screen shows while its content is fetched: a loader, the loaded content, or an error
 * view for the given error type.
 */
sealed interface ScreenState

data object LoadingState : ScreenState

data object LoadedState : ScreenState

data class ErrorState2(val errorType: ErrorType) : ScreenState
