/*
 * Bundles unrelated callbacks behind one class, keyed by an index and three untyped captured
 * values whose meaning changes with that index. Invoking with two arguments serves indices 1 and
 * 2, which handle a recording result and a question list, and index 5, which splits a width into
 * two grid columns; Content draws the composable bodies for the other indices. Each branch casts
 * the captured values, so an instance only works when it is built with values that match its
 * index.
 */
package app.screens

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.MapModel
import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType

import app.navigation.VideoKycViewModel
import app.navigation.ClearVideoFilesAndInit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import app.navigation.MotionDetectionViewModel
import app.navigation.RapidFireViewModel
import app.navigation.loadListThenRefresh
import app.bottomsheet.bottomBar

/**
 * Slot meaning by index: 0 holds a home screen model, a nav controller and a view model; 1 and 2
 * hold a view model, a context and a log tag; 3 holds a position, a map model and a state holding
 * a position; 5 holds padding values and, in the third slot, a horizontal arrangement; a menu
 * index holds a modifier, a scroll state and column content.
 */
class HomeContentLambda(
    @JvmField val `$this`: Any?,
    @JvmField val `$context`: Any?,
    @JvmField val `$onButtonClicked`: Any?,
    @JvmField val index: Int
) : (Any?, Any?) -> Any? {
    /** The home scaffold's bottom bar (index 0). */
    constructor(homeScreen: HomeScreenModel, navController: NavController, viewModel: MotionDetectionViewModel) :
        this(homeScreen, navController, viewModel, 0)

    /**
     * Returns Unit for indices 1 and 2, and a pair of position and size arrays for 5.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (index) {
        1 -> {
            val result = p1 as Result<*>?
            val list = p2 as List<*>?
            val viewModel = `$this` as RapidFireViewModel
            // With a null result nothing is shown or loaded, and only the camera reset after this
            // block happens.
            if (result != null) {
                val context = `$context` as Context
                // Failure wins over the list: even when questions arrived, a failed recording only
                // shows a toast, logs the exception under the captured tag and asks the view model
                // to refresh the page.
                if (result.isFailure) {
                    // Duration 0 is the short toast length.
                    Toast.makeText(context, "Something went wrong", 0).show()
                    Log.e(
                        `$onButtonClicked` as String,
                        "video recording error: " + result.exceptionOrNull()
                    )
                    viewModel.handleClickAction(
                        context,
                        ClickActionModel(type = ActionType.REFRESH_PAGE.type)
                    )
                } else if (!list.isNullOrEmpty()) {
                    // The load runs in the view model's scope, so it continues after this callback
                    // returns and stops when the view model is cleared.
                    viewModel.viewModelScope.launch { loadListThenRefresh(list as List<Any>, viewModel, context) }
                }
            }
            // Runs on every path so the camera never stays open after a callback.
            viewModel.frontCameraReady.value = false
            Unit
        }

        // Same flow as index 1 for the other view model type; on success the list is cast to
        // question models and handed to a task launched in that view model's scope.
        2 -> {
            val result = p1 as Result<*>?
            val list = p2 as List<*>?
            val viewModel = `$this` as VideoKycViewModel
            if (result != null) {
                val context = `$context` as Context
                if (result.isFailure) {
                    Toast.makeText(context, "Something went wrong", 0).show()
                    Log.e(
                        `$onButtonClicked` as String,
                        "video recording error: " + result.exceptionOrNull()
                    )
                    viewModel.handleClickAction(
                        context,
                        ClickActionModel(type = ActionType.REFRESH_PAGE.type)
                    )
                } else if (!list.isNullOrEmpty()) {
                    viewModel.viewModelScope.launch(block = ClearVideoFilesAndInit(list as List<RapidFireQuestionModel>, viewModel, context))
                }
            }
            // The recorder closes whatever the outcome.
            viewModel.frontCameraReady.value = false
            Unit
        }

        // Given a density and constraints, returns the start offsets and widths in pixels of two
        // columns.
        5 -> {
            val density = p1 as Density
            val constraints = p2 as Constraints
            // An unbounded width can't be divided between columns, so it fails fast with an
            // exception.
            if (constraints.maxWidth == Constraints.Infinity) {
                throw IllegalArgumentException("LazyVerticalStaggeredGrid's width should be bound by parent.".toString())
            }
            // Padding and arrangement are both resolved left to right, whatever the real layout
            // direction is.
            val layoutDirection = LayoutDirection.Ltr
            val paddingValues = `$this` as PaddingValues
            val startPadding = paddingValues.calculateStartPadding(layoutDirection)
            val horizontalPadding =
                paddingValues.calculateEndPadding(layoutDirection) + startPadding
            // The width left for the columns is the max width minus start and end padding, rounded
            // to pixels.
            val width = constraints.maxWidth - with(density) { horizontalPadding.roundToPx() }
            val arrangement = `$onButtonClicked` as Arrangement.Horizontal
            val spacing = with(density) { arrangement.spacing.roundToPx() }
            // Two columns share the width left after padding and spacing; the first ones get the remainder.
            val available = width - spacing
            // Example: a width of 1001 px with 16 px spacing leaves 985; slotSize is 492 and
            // remainder is 1, so the sizes become 493 and 492.
            val slotSize = available / 2
            val remainder = available % 2
            val size = IntArray(2)
            for (i in 0..1) {
                size[i] = (if (i < remainder) 1 else 0) + slotSize
            }
            val outPositions = IntArray(2)
            with(arrangement) {
                // The arrangement writes each column's start offset into outPositions, measured
                // inside the padded width, so these offsets do not include the start padding.
                density.arrange(width, size, LayoutDirection.Ltr, outPositions)
            }
            // Positions and sizes for the two columns are returned together, as a pair.
            outPositions to size
        }

        // The composable bodies are drawn by Content().
        else -> Unit
    }

    /**
     * The composable bodies: index 0 is the home bottom bar, 3 a map marker, 4 a subcompose
     * layout and any other index a scrolling menu column.
     */
    @Composable
    fun Content() {
        when (index) {
        // The bottom bar gets the nav controller and the motion detection view model from the
        // captured slots.
        0 -> {
            val model = (`$this` as HomeScreenModel).bottomBar
            // With no bottom bar in the model nothing is emitted.
            if (model != null) {
                bottomBar(
                    `$context` as NavController,
                    model,
                    `$onButtonClicked` as MotionDetectionViewModel,
                )
            }
        }

        // A marker is placed at the captured position, titled and subtitled from the map model; a
        // null position draws no marker.
        3 -> {
            val latLng = `$this` as LatLng?
            if (latLng != null) {
                val markerState = MarkerState(latLng)
                val mapModel = `$context` as MapModel
                val markerTitle = mapModel.markerTitle
                Marker(
                    state = markerState,
                    title = markerTitle,
                    snippet = mapModel.markerSubtitle,
                )
            }
            (`$onButtonClicked` as MutableState<*>).value as LatLng?
        }

        4 -> {
            // Captured slots hold the layout state, the modifier and the measure policy, in that
            // order.
            @Suppress("UNCHECKED_CAST")
            val measurePolicy = `$onButtonClicked` as SubcomposeMeasureScope.(Constraints) -> MeasureResult
            SubcomposeLayout(
                `$this` as SubcomposeLayoutState,
                `$context` as Modifier,
                measurePolicy,
            )
        }

        else -> {
            // A menu column: 8 dp vertical padding, as wide as its widest item, scrolling with the
            // captured scroll state.
            val modifier = (`$this` as Modifier)
                .padding(vertical = 8.dp)
                .width(IntrinsicSize.Max)
                .verticalScroll(`$context` as ScrollState)
            @Suppress("UNCHECKED_CAST")
            val content = `$onButtonClicked` as @Composable ColumnScope.() -> Unit
            // The captured content runs in the column's scope, so its items stack vertically
            // inside the padded, scrolling column.
            Column(modifier) {
                content()
            }
        }
        }
    }
}
