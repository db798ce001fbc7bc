/*
 * Records a selection manager and merges a partial values map into the auxiliary screen view
 * model, then rebuilds the current screen with a new layout model. Selection managers are kept in
 * a name-keyed map, and the merged values in a state that deepMerge updates. After both shared
 * states change, the view model's onValuesChanged runs. Only when the screen state is LoadedState
 * and a current screen exists is the rebuilt screen published, and a refresh is triggered if any
 * pending work is flagged.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import com.renvobex.juleo.ui.util.SelectionStateManager
import app.navigation.AuxiliaryScreenViewModel
import app.ui.screens.TemplateUtils
import app.textfield.LoadedState

internal class AuxiliaryBodyUpdater(
    private val viewModel: AuxiliaryScreenViewModel,
    private val screenModel: AuxiliaryScreenModel,
) : (SelectionStateManager?, LayoutModel?, Map<*, *>?, String?, Boolean?) -> Unit {
    override fun invoke(
        manager: SelectionStateManager?,
        model: LayoutModel?,
        body: Map<*, *>?,
        name: String?,
        shouldCommit: Boolean?,
    ) {
        val vm = viewModel
        // A manager is stored only when it arrives with a name; a manager without a name is
        // ignored.
        if (manager != null && name != null) {
            val selections = vm.selectionManagers
            // Building a fresh map and assigning it replaces the state's value rather than
            // mutating it, so observers of the state see a new value; an existing entry under the
            // same name is overwritten.
            val map = selections.value.toMutableMap()
            map[name] = manager
            selections.value = map
            vm.onValuesChanged()
        }
        // A null body leaves the merged values untouched; shouldCommit is passed straight through
        // to deepMerge.
        if (body != null) {
            val map = TemplateUtils.deepMerge(
                TemplateUtils.deepCopyMap(vm.mergedValues.value),
                TemplateUtils.deepCopyMap(body),
                shouldCommit,
            )
            vm.mergedValues.value = map
        }
        // Runs on every call, after the merge, so it sees the updated values.
        vm.onValuesChanged()
        // The new layout model replaces the one in the screen model's body, and this body is only
        // published in the branch below.
        val updatedBody = screenModel.body.copy(model = model)
        val currentScreen = vm.currentScreen()
        val screenState = vm.screenState
        if (screenState.value is LoadedState && currentScreen != null) {
            val updatedScreen = currentScreen.copy(body = updatedBody)
            vm.auxiliaryScreen.value = updatedScreen
            // Re-reading currentScreen after the publish decides whether the state is set to
            // LoadedState again.
            if (vm.currentScreen() != null) {
                screenState.value = LoadedState
            }
            // The counter is incremented before refresh(true) is called.
            if (vm.hasPendingUpdate || vm.pendingAction != null || vm.pendingRequest != null) {
                vm.updateCount++
                vm.refresh(true)
            }
        }
    }
}
