/*
 * Three loading states for rapid fire content; only Success carries data, a string-keyed UIModel
 * map.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.remote.UIModel

sealed interface RapidFireScreenState {
    data object Loading : RapidFireScreenState
    data object Error : RapidFireScreenState
    data class Success(
        val model: Map<String, UIModel>
    ) : RapidFireScreenState
}
