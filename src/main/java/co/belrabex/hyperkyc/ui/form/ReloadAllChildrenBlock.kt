/*
 * Reloads every component in componentsMap with the data of its own cell, running on the default
 * dispatcher and calling reloadComp for one component at a time.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import co.belrabex.hyperkyc.utils.extensions.onDefault

    internal class ReloadAllChildrenBlock(private val dynamicList: DynamicList) {
        suspend operator fun invoke() = onDefault {
            dynamicList.componentsMap.forEach { (cellData, compList) ->
                compList.forEach {
                    dynamicList.reloadComp(it, cellData = cellData)
                }
            }
        }
    }
