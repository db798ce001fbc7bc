/*
 * Represents a walkthrough screen load as loading, failed, or succeeded with a possibly null
 * model.
 */
package com.renvobex.juleo.models.dataModels.screens

sealed interface WalkThroughScreenState {
    data class Success(val model: WalkthroughScreenModel?) : WalkThroughScreenState
    object Loading : WalkThroughScreenState
    object Error : WalkThroughScreenState
}
