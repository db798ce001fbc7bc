/*
 * Draws the bottom navigation bar from a BottomBarModel, with one equal-width tab per item.
 * bottomBar observes the current back-stack entry as state, so the bar recomposes after each
 * navigation, and it passes that entry's destination, the controller and the shared view model to
 * listItem. A listItem counts as selected when any destination in that destination's hierarchy has
 * its target route. Tapping it navigates there unless it is already shown, clearing the stack
 * through the start destination and setting currentScreenId in the shared location state.
 */
package app.bottomsheet

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.navigation.MotionDetectionViewModel
import app.ui.screens.BottomListItemView
import com.renvobex.juleo.models.dataModels.components.BottomBarModel
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun bottomBar(
    navController: NavController,
    model: BottomBarModel,
    sharedViewModel: MotionDetectionViewModel
) {
    val currentEntry by navController.currentBackStackEntryAsState()
    val entry = currentEntry?.destination
    // The border width is read as dp and turned into pixels for the path, so at density 2.5 a
    // width of 1 gives a 2.5 px band.
    val borderWidthPx = with(LocalDensity.current) { model.border.width.toFloat().dp.toPx() }
    // remember keyed on the pixel width keeps one path drawer until the width or the density
    // changes.
    val drawLambda = GenericShape(remember(borderWidthPx) { RoundedRectPathDrawer(borderWidthPx) })
    // The border stroke follows the outline of that top band rather than the whole bar.
    val modifier = Modifier
        .applyShape(model.border)
        .applyColor(model.bgColor)
        .border(
            model.border.width.toFloat().dp,
            SolidColor(model.border.color.color),
            drawLambda
        )
    NavigationBar(modifier = modifier, containerColor = model.bgColor.color) {
        // Null items leave the bar empty.
        model.items?.forEach { item ->
            listItem(item, entry, navController, sharedViewModel)
        }
    }
}

@Composable
fun RowScope.listItem(
    model: ListItemModel,
    backStackEntry: NavDestination?,
    navController: NavController,
    sharedViewModel: MotionDetectionViewModel
) {
    // The route is null when the item has no navigateToScreen or its type is unknown to
    // ScreenType; such an item never navigates.
    val screenType = model.clickAction?.navigateToScreen?.let {
        ScreenType.Companion.getType(it.nextScreenType)?.route }
    val nextScreenId = model.clickAction?.navigateToScreen?.nextScreenId
    // Selected when the destination or one of its parents has the target route
    var isSelected = false
    if (backStackEntry != null) {
        // hierarchy walks from the destination up through its parent graphs, so a tab whose route
        // names a nested graph stays selected on any screen inside it.
        for (tempDest in backStackEntry.hierarchy) {
            if (tempDest.route == screenType) {
                isSelected = true
                break
            }
        }
    }
    // Weight 1 with fill gives every tab an equal share of the bar's width.
    Box(modifier = Modifier.weight(1.0f, true), contentAlignment = Alignment.Center) {
        BottomListItemView(
            model,
            if (isSelected) SelectionState.SELECTED else SelectionState.ENABLED,
            {
                // A tap on the tab already shown does not navigate again; the options of the
                // navigation also hand nextScreenId to the shared view model.
                if (screenType != null && backStackEntry?.route != screenType) {
                    navController.navigate(screenType) {
                        // Pops everything up to and including the graph's start destination.
                        popUpTo(navController.graph.findStartDestination().id) { inclusive = true }
                        // launchSingleTop keeps a second copy of the target off the top of the
                        // stack, and restoreState brings back any state saved earlier for it.
                        launchSingleTop = true
                        restoreState = true
                        // Only currentScreenId of the shared response changes; nothing when it is null.
                        sharedViewModel.locationState.value?.let {
                            sharedViewModel.locationState.value = it.copy(currentScreenId = nextScreenId)
                        }
                    }
                }
            }
        )
    }
}
