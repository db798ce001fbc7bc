/*
 * Lists two rapid fire screen types: INTRO and PREVIEW.
 */
package com.renvobex.juleo.models.dataModels.screens

enum class RapidFireScreenType {
    INTRO, PREVIEW
}
