/*
 * Models the login screen as exactly one of loading, loaded UI models keyed by string, or error.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.remote.UIModel

sealed interface LoginScreenState {

    object Loading : LoginScreenState

    data class Success(
        val model: Map<String, UIModel>,
    ) : LoginScreenState

    object Error : LoginScreenState
}
