/*
 * Holds six callbacks with identical bodies that ignore both the screen model and the string map,
 * so passing any of them turns that reaction off.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

/**
 * Shared (AuxiliaryScreenModel, Map) callbacks that do nothing.
 */
object SharedCallbacks {
    /**
     * Each is a separate lambda object, so reference comparisons between them are false even
     * though they behave alike.
     */
    val noOpCallback: (AuxiliaryScreenModel, Map<String, String>) -> Unit = { _, _ -> }

    val screenModelCallback: (AuxiliaryScreenModel, Map<String, String>) -> Unit = { _, _ -> }

    val secondScreenModelCallback: (AuxiliaryScreenModel, Map<String, String>) -> Unit = { _, _ -> }

    val thirdScreenModelCallback: (AuxiliaryScreenModel, Map<String, String>) -> Unit = { _, _ -> }

    val fourthScreenModelCallback: (AuxiliaryScreenModel, Map<String, String>) -> Unit = { _, _ -> }

    val fifthScreenModelCallback: (AuxiliaryScreenModel, Map<String, String>) -> Unit = { _, _ -> }
}
