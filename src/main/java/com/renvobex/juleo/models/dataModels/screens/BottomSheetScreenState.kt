/*
 * Loading and Error carry no data, while Success wraps a screen model that may itself be null.
 */
package com.renvobex.juleo.models.dataModels.screens

sealed interface BottomSheetScreenState {
    data object Loading : BottomSheetScreenState
    data object Error : BottomSheetScreenState
    data class Success(val model: BottomSheetScreenModel?) : BottomSheetScreenState
}
