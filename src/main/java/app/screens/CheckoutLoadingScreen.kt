/*
 * Builds the screen body from a screen type that starts as the type argument and is handed, with
 * the deep link and view model, to a loader effect. Any pending navigation command in the view
 * model goes to the modal navigation host. Below that, a full-size column on the app background
 * picks one section composable per screen type. It shows a centred spinner while the type is null
 * or not listed.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import app.navigation.StatefulViewModel
import app.navigation2.NavigationCommand
import app.palette.ColorLongs
import app.textfield.ProgressBarComponent
import app.ui.ActionSection
import app.ui.CardListSection
import app.ui.ContentSection
import app.ui.DetailSection
import app.ui.FooterSection
import app.ui.HeaderSection
import app.ui.InfoSection
import app.ui.ProfileFormSection
import app.ui.SummarySection
import app.ui.TwoRowSection
import app.ui.screens.ModalNavigationHost
import com.renvobex.juleo.models.dataModels.components.ProgressBarModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun ScreenContent(
    navController: NavHostController = rememberNavController(),
    viewModel: StatefulViewModel = viewModel(),
    deepLink: String? = null,
    type: ScreenType? = null
) {
    // remember has no key, so the holder keeps its first value across recompositions, and a later
    // change to the type argument does not replace it.
    val screenType = remember { mutableStateOf(type) }

    // The effect runs once on first composition, even when deepLink is null, and restarts whenever
    // deepLink changes, cancelling the previous loader run.
    LaunchedEffect(deepLink, block = DeepLinkScreenLoader(deepLink, viewModel, screenType, null) as suspend CoroutineScope.() -> Unit)

    // The cast throws if the view model state holds anything other than a NavigationCommand or null.
    val navigationCommand = viewModel.state.value as NavigationCommand?
    val showBottomSheet = BottomSheetShowLambda(5, viewModel)

    // Navigates without restoring state or popping the current screen; the callback clears the
    // command once it has been carried out.
    ModalNavigationHost(navController, navigationCommand, false, false, showBottomSheet)

    // The column and the loading box share fillMaxSize, so both take the whole available area.
    val fullMod = Modifier.fillMaxSize()
    val modColored = fullMod.background(
        ColorLongs.background,
        shape = RectangleShape
    )

    Column(modifier = modColored) {
        navController.currentBackStackEntryAsState()
        // The mapping follows the code, not the names: three types share ActionSection, FOOTER
        // shows the profile form, and HEADER_SERVICE_MENU shows FooterSection.
        when (screenType.value) {
            ScreenType.ONE_COLUMN_CARD_LIST -> CardListSection()
            ScreenType.TWO_ROW_CARDS -> TwoRowSection()
            ScreenType.HEADER_SERVICE_2 -> DetailSection()
            ScreenType.HEADER_SERVICE_1 -> ActionSection()
            ScreenType.HEADER_SERVICE_MENU -> FooterSection()
            ScreenType.INFO_LIST -> InfoSection()
            ScreenType.FOOTER -> ProfileFormSection()
            ScreenType.FORM_CUSTOMER_PROFILE -> ActionSection()
            ScreenType.FORM_VERIFICATION_CODE -> ActionSection()
            ScreenType.FORM_FORGOT_PASSWORD -> HeaderSection()
            ScreenType.FORM_TWO_FACTOR_AUTH -> ContentSection()
            ScreenType.FORM_SUCCESS_ACTION -> SummarySection()
            else -> {
                // No screen type yet: show a centered loading indicator
                val colorStyle = ColorDecoder.white100

                val componentPath = "circular_infinite"
                val barHeight = 4.0
                // The spinner is an endless circular one, 32 tall with a 4-wide stroke, drawn in
                // wine over the default background colour.
                val content = ProgressBarModel(
                    type = componentPath,
                    color = ColorDecoder.wine120,
                    bgColor = ColorDecoder.default,
                    strokeWidth = barHeight,
                    height = 32.0
                )
                val prog = ProgressBarComponent

                // The box fills the column in white and centres the spinner.
                Box(modifier = fullMod.applyColor(colorStyle), contentAlignment = Alignment.Center) {
                    prog.renderProgressBar(content)
                }
            }
        }
    }
}
