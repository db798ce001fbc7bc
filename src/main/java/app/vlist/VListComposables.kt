/*
 * Renders a server-described vertical list as a wrapping grid, a lazy scrolling column with
 * optional pull-to-refresh, or a plain column, and tracks which of its list items are selected.
 * RenderVList holds one SelectionStateManager and one action map per list id, and draws each item
 * through renderSnippet. renderSnippet hides items whose conditional config fails against the
 * current selection, and recurses into RenderVList for nested lists. Nested lists report their
 * maps upward through onLayoutMapChange, so each parent's map holds its children's maps under the
 * child ids. onClick and onAction carry these maps out, wrapped under a layout id by
 * buildActionMap.
 */
package app.vlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.Operator
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.getAlignment
import com.renvobex.juleo.models.dataModels.properties.getHorizontalAlignment
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.models.dataModels.types.SnippetType
import com.renvobex.juleo.ui.util.SelectionStateManager
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.ui.screens.BottomListItemView

/**
 * Picks exactly one body layout, in priority order grid, then scrolling, then plain column, and
 * may draw an overlay list on top of it.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun RenderVList(
    model: VListModel,
    onClick: (Map<String, Any>) -> Unit,
    onLayoutMapChange: (String, Map<String, Any>) -> Unit = { _, _ -> },
    onAction: (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit = {}
) {
    // Keyed on model.id, so selection survives recomposition and is rebuilt only when the id
    // changes. Every item that has a listItem starts ENABLED, and items without one are skipped.
    val selectionStateManager = remember(model.id) {
        SelectionStateManager().apply { selectionType = model.resolvedSelectionType; maxSelectableItems = model.maxItemsSelectable; items.value = model.items.orEmpty().mapNotNull { it.listItem }.associateWith { com.renvobex.juleo.models.dataModels.properties.SelectionState.ENABLED } }
    }

    // The inner map is mutated in place, so writing to it never triggers recomposition by itself.
    // The same instance is passed to every child snippet as actionMap.
    val actionMap = remember(model.id) { mutableStateOf(mutableMapOf<String, Any>()) }

    // Publishes the selected ids under this list's id whenever a different model arrives. With a
    // null id, the key becomes the empty string.
    LaunchedEffect(model) {
        actionMap.value[model.id.orEmpty()] = selectionStateManager.getSelectedIds()
        onLayoutMapChange(model.id.orEmpty(), actionMap.value)
    }
    // Reruns whenever the manager's items value is replaced, so the parent always sees the current
    // selection.
    LaunchedEffect(selectionStateManager.items.value) {
        actionMap.value[model.id.orEmpty()] = selectionStateManager.getSelectedIds()
        onLayoutMapChange(model.id.orEmpty(), actionMap.value)
    }

    val pullToRefreshState = rememberPullToRefreshState()
    // A started refresh sends at once a map built from the list id around an empty map, then ends
    // the refresh without waiting for any result. A null id sends an empty map.
    LaunchedEffect(pullToRefreshState.isRefreshing) {
        if (pullToRefreshState.isRefreshing) {
            onClick(buildActionMap(model.id, emptyMap()))
            pullToRefreshState.endRefresh()
        }
    }

    // matchParentSize fills both axes. Otherwise the list is full width and only as tall as its
    // content. Missing padding falls back to a default PaddingModel.
    val containerModifier = (if (model.matchParentSize) {
        Modifier.fillMaxWidth().fillMaxHeight()
    } else {
        Modifier.wrapContentHeight().fillMaxWidth()
    })
        .applyShape(model.border)
        .applyColor(model.bgColor)
        .applyBorder(model.border)
        .applyPadding(model.padding ?: PaddingModel())

    val overlayVListModel = model.overlayVList

    Box(modifier = containerModifier) {
        val gridConfig = model.gridConfig
        // A grid config wins over shouldScroll, so a grid never scrolls or offers pull-to-refresh.
        if (gridConfig != null) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = gridConfig.alignment.getAlignment()
            ) {
                val width = gridConfig.width
                // With no configured width the grid spans the full width. Otherwise it is held to
                // the scaled width and placed by the config's alignment.
                Box(modifier = if (width != null) Modifier.width(scaledWidth(width)) else Modifier) {
                    // Spacing defaults to 8.0 on both axes before scaling, and rows hold at most
                    // two items unless maxItemsInRow says otherwise.
                    FlowRow(
                        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(
                            scaledWidth(gridConfig.horizontalSpacing ?: 8.0),
                            gridConfig.gridAlignment.getHorizontalAlignment()
                        ),
                        verticalArrangement = Arrangement.spacedBy(scaledHeight(gridConfig.verticalSpacing ?: 8.0)),
                        maxItemsInEachRow = gridConfig.maxItemsInRow ?: 2,
                    ) {
                        (model.items ?: emptyList()).forEach { item ->
                            item.renderSnippet(
                                parentModel = model,
                                selectionStateManager = selectionStateManager,
                                onClick = onClick,
                                actionMap = actionMap.value,
                                layoutId = model.id.orEmpty(),
                                onLayoutMapChange = onLayoutMapChange,
                                onAction = onAction
                            )
                        }
                    }
                }
            }
        } else if (model.shouldScroll) {
            // The nested-scroll hookup is added only when pullToRefresh is set. Without it the
            // pull gesture never reaches the state, and the refresh effect above never fires.
            Box(
                modifier = if (model.pullToRefresh != null) {
                    Modifier.nestedScroll(pullToRefreshState.nestedScrollConnection)
                } else {
                    Modifier
                }
            ) {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(scaledHeight(model.verticalSpacing ?: 0.0))
                ) {
                    // Only visible rows are composed. Each row reads the shared actionMap instance
                    // as it is at composition time.
                    items(model.items ?: emptyList()) { item ->
                        item.renderSnippet(
                            parentModel = model,
                            selectionStateManager = selectionStateManager,
                            onClick = onClick,
                            actionMap = actionMap.value,
                            layoutId = model.id.orEmpty(),
                            onLayoutMapChange = onLayoutMapChange,
                            onAction = onAction
                        )
                    }
                }
                if (model.pullToRefresh != null) {
                    // Drawn after the column in the same Box so it sits over the top edge, nudged
                    // up by 10dp.
                    PullToRefreshContainer(
                        state = pullToRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter).offset(y = (-10).dp)
                    )
                }
            }
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(scaledHeight(model.verticalSpacing ?: 0.0))
            ) {
                (model.items ?: emptyList()).forEach { item ->
                    item.renderSnippet(
                        parentModel = model,
                        selectionStateManager = selectionStateManager,
                        onClick = onClick,
                        actionMap = actionMap.value,
                        layoutId = model.id.orEmpty(),
                        onLayoutMapChange = onLayoutMapChange,
                        onAction = onAction
                    )
                }
            }
        }
        // Drawn last in the outer Box and sized to it, so the overlay list covers the main
        // content. It shares the same callbacks, so its maps also reach the parent under its own
        // id.
        overlayVListModel?.let {
            Box(
                modifier = Modifier.matchParentSize(),
                contentAlignment = model.overlayViewAlignment.getAlignment()
            ) {
                RenderVList(
                    model = it,
                    onClick = onClick,
                    onLayoutMapChange = onLayoutMapChange,
                    onAction = onAction
                )
            }
        }
    }
}

@Composable
internal fun SnippetModel.renderSnippet(
    parentModel: VListModel,
    selectionStateManager: SelectionStateManager,
    onClick: (Map<String, Any>) -> Unit,
    actionMap: Map<String, Any>,
    layoutId: String,
    onLayoutMapChange: (String, Map<String, Any>) -> Unit = { _, _ -> },
    onAction: (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit = {}
) {
    // A snippet with a conditional config is shown only when the current selection satisfies it
    val shouldShow = this.snippetConfig?.conditionalConfig?.let { config ->
        val key = config.key
        // A key takes precedence over a count. A config with neither hides the snippet.
        val count = config.count
        when {
            key != null -> {
                // With no expected value the key must simply be selected. Otherwise the item's
                // title must equal the value exactly.
                if (config.value == null) {
                    selectionStateManager.isSelected(key)
                } else {
                    selectionStateManager.getItemTitle(key) == config.value
                }
            }
            count != null -> {
                // An unparsable count hides the snippet. For example, count "2", operator "ge" and
                // three selected ids give 3 >= 2, so it is shown.
                val expected = count.toIntOrNull() ?: return@let false
                // A missing operator means equality. A string that resolves to no operator hides
                // the snippet through the null branch.
                val operator = Operator.fromString(config.operator ?: "eq")
                val actual = selectionStateManager.getSelectedIds().size
                when (operator) {
                    Operator.EQ -> actual == expected
                    Operator.GT -> actual > expected
                    Operator.GE -> actual >= expected
                    Operator.LT -> actual < expected
                    Operator.LE -> actual <= expected
                    null -> false
                }
            }
            else -> false
        }
    } ?: true // Show by default if no config

    // Hidden snippets compose nothing, so none of their callbacks are registered.
    if (!shouldShow) return

    // An unknown or missing type maps to ERROR_SNIPPET, which falls to the empty branch and
    // renders nothing.
    when (SnippetType.getType(this.snippetConfig?.snippetType) ?: SnippetType.ERROR_SNIPPET) {
        SnippetType.LIST_ITEM -> {
            // Example: with actionMap {a: x} and layoutId "L", a tap yields {a: x, L:
            // selectedIds}. That map is both wrapped for the action and reported upward.
            this.listItem?.let {
                // The row view reports taps only; a tap sends the row's click action with this
                // list's map, then republishes the list's selection to the parent.
                BottomListItemView(
                    model = it,
                    selectionState = selectionStateManager.getSelectionState(it.id),
                    onClick = { (clickAction, _) ->
                        selectionStateManager.updateSelection(it.id.orEmpty(), true)
                        val updatedMap = actionMap + (layoutId to selectionStateManager.getSelectedIds())
                        onAction(action(clickAction, buildActionMap(layoutId, updatedMap)))
                        onLayoutMapChange(parentModel.id.orEmpty(), updatedMap)
                    },
                    onValueChange = { id, text -> onLayoutMapChange(parentModel.id.orEmpty(), actionMap + (id to text)) }
                )
            }
        }
        // A child's clicks are sent as this list's map wrapped under layoutId, plus the child's
        // own map, whose keys win on collision. A child's layout changes are stored under the
        // child's id, and the id it reports is ignored.
        SnippetType.V_LIST -> {
            this.vList?.let {
                RenderVList(
                    model = it,
                    onClick = { childMap -> onClick(buildActionMap(layoutId, actionMap) + childMap) },
                    onLayoutMapChange = { _, childMap ->
                        onLayoutMapChange(parentModel.id.orEmpty(), actionMap + (it.id.orEmpty() to childMap))
                    },
                    onAction = onAction
                )
            }
        }
        else -> {}

    }
}

/**
 * A null action returns an empty mutable map. Otherwise the result of createMap is cast without a
 * check to Map<String, Any>.
 */
fun buildActionMap(
    action: String?,
    layoutMap: Map<String, Any>
): Map<String, Any> {
    return action?.let {
        @Suppress("UNCHECKED_CAST")
        (createMap(
            key = it,
            value = layoutMap
        ) as Map<String, Any>)
    } ?: emptyMap<String, Any>().toMutableMap()
}

/**
 * Groups five action types into one set, so that callers can test membership with a single check.
 */
val sheetActionTypes = setOf(
    ActionType.OPEN_BOTTOM_SHEET,
    ActionType.OPEN_WEIGHT_BOTTOM_SHEET,
    ActionType.OPEN_AUXILIARY_SCREEN,
    ActionType.CHOOSE_CONTACT,
    ActionType.ASK_PERMISSION
)
