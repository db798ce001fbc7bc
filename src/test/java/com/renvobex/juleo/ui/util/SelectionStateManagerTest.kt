package com.renvobex.juleo.ui.util

import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.types.SelectionType
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The questionnaire's selection rules as the bottom sheet's commit and the change-selection configs
 * apply them: a select in single select replaces the earlier pick.
 */
class SelectionStateManagerTest {
    @Test
    fun aSingleSelectPickReplacesTheEarlierOne() {
        val manager = SelectionStateManager().apply {
            selectionType = SelectionType.SingleSelect
            items.value = listOf("tea", "coffee").associate { ListItemModel(id = it) to SelectionState.ENABLED }
        }
        manager.select("tea", true)
        manager.select("coffee", true)
        assertEquals(listOf("coffee"), manager.getSelectedIds())
        assertEquals(SelectionState.ENABLED, manager.getSelectionState("tea"))
    }
}
