/*
 * Models a screen's loading, failure and loaded outcomes; a loaded model may be null.
 */
package com.renvobex.juleo.models.dataModels.screens

sealed interface AuxiliaryScreenState {
    data object Error : AuxiliaryScreenState
    data object Loading : AuxiliaryScreenState
    data class Success(val model: AuxiliaryScreenModel?) : AuxiliaryScreenState
}
