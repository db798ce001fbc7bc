/*
 * Packs several unrelated callbacks into one function object, and the kind number fixed at
 * construction picks the behavior. Each kind casts the three stored values and the argument to the
 * types it expects, so a wrong pairing of kind and values fails with a ClassCastException only
 * when the object is invoked. The kinds route click actions, scroll a lazy list, draw a text
 * field, configure navigation, manage a player listener, set graphics layer properties, animate a
 * value, or attach extra data to an action. Most kinds return Unit, but the scroll kind returns
 * true and the player kind returns the dispose result.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextDecoration
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.data.filterViewData
import app.video.PlaybackListener
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action

/**
 * Kind is not range-checked: any value other than 0 through 8 falls to the last branch.
 */
class ActionLambda(
    private val target: Any?,
    private val delegate: Any?,
    private val context: Any?,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Runs the app store review's negative action through the rapid fire view model, but
            // only if both the review and the action exist. The argument is ignored.
            0 -> {
                (target as ClickActionModel).appStoreReview?.negativeAction?.let {
                    (delegate as RapidFireViewModel).handleClickAction(context as Context, it)
                }
                return Unit
            }

            // Does the same lookup on the first element of a pair, then wraps the action by
            // action() with null data before the launcher starts it.
            1 -> {
                ((target as Pair<*, *>).first as ClickActionModel).appStoreReview?.negativeAction?.let {
                    val pair = action(it, null)
                    (delegate as ActionLauncher).launch(pair, context as Context)
                }
                return Unit
            }

            // Does the same as kind 0, but the video KYC view model handles the action.
            2 -> {
                (target as ClickActionModel).appStoreReview?.negativeAction?.let {
                    (delegate as VideoKycViewModel).handleClickAction(context as Context, it)
                }
                return Unit
            }

            3 -> {
                // The argument must be a Number, and toInt truncates it, so 2.9 scrolls to index
                // 2.
                val index = (p1 as Number).toInt()
                // The provider is fetched on each call, so the bounds check uses the current item
                // count.
                val itemProvider = (target as () -> ItemProvider).invoke()
                // Valid indices are 0 until itemCount. With 5 items, index 5 or -1 throws before
                // any coroutine starts.
                if (index < 0 || index >= itemProvider.itemCount) {
                    throw IllegalArgumentException(
                        "Can't scroll to index $index, it is out of bounds [0, ${itemProvider.itemCount})"
                    )
                }
                val listState = context as LazyListState
                (delegate as CoroutineScope).launch {
                    listState.scrollToItem(index)
                }
                return true
            }

            4 -> {
                // Draws the selection highlight, then the text, clipped when it overflows its bounds
                val drawScope = p1 as RenderScope
                val fieldState = target as LayoutState
                val layoutProxy = fieldState.layoutResult
                // Nothing is drawn, neither highlight nor text, until a layout result exists.
                if (layoutProxy != null) {
                    val canvas = drawScope.drawContext.canvas
                    val fieldValue = delegate as ImageRequest
                    val layoutResult = layoutProxy.value
                    // A collapsed selection draws no highlight.
                    if (!fieldValue.selection.collapsed) {
                        val offsetMapping = context as RangeSink
                        val start = offsetMapping.originalToTransformed(fieldValue.selection.min)
                        val end = offsetMapping.originalToTransformed(fieldValue.selection.max)
                        // Even for a non-collapsed selection, nothing is highlighted when the two
                        // mapped offsets come out equal.
                        if (start != end) {
                            val multiParagraph = layoutResult.multiParagraph
                            val intrinsics = multiParagraph.intrinsics
                            // The end may equal the text length, so the range 0..10 passes for ten
                            // characters, while 3..2 or 0..11 throws.
                            if (start < 0 || start > end || end > intrinsics.annotatedString.text.length) {
                                throw IllegalArgumentException(
                                    "Start($start) or End($end) is out of range [0..${intrinsics.annotatedString.text.length}), or start > end!"
                                )
                            }
                            val path: Path
                            if (start == end) {
                                path = Path()
                            } else {
                                path = Path()
                                // The path is filled by the SelectionPathBuilder that
                                // findParagraphsByRange receives along with the paragraph list and
                                // the range.
                                findParagraphsByRange(
                                    multiParagraph.paragraphInfoList,
                                    TextRange(start, end),
                                    SelectionPathBuilder(path, start, end)
                                )
                            }
                            // The highlight is drawn before the text, so the glyphs paint over it.
                            canvas.drawPath(path, fieldState.selectionPaint)
                        }
                    }
                    val size = layoutResult.size
                    val paragraphs = layoutResult.multiParagraph
                    // Overflow means the paragraphs are wider or taller than the layout size, or
                    // were cut by the max-lines limit. For example, width 100 with paragraphs 120
                    // wide counts as overflow.
                    val hasVisualOverflow = size.width < paragraphs.width ||
                            paragraphs.didExceedMaxLines ||
                            size.height < paragraphs.height
                    val layoutInput = layoutResult.layoutInput
                    // An overflow setting of 3 skips clipping even when overflow exists.
                    val needClipping = hasVisualOverflow && layoutInput.overflow != 3
                    if (needClipping) {
                        val clipSize = layoutResult.size
                        val clipBounds = Rect(
                            Offset.Zero,
                            Size(clipSize.width.toFloat(), clipSize.height.toFloat())
                        )
                        // The save happens before the clip, so the restore in the finally block
                        // undoes exactly this clip. Restore runs only when save did, which keeps
                        // saves and restores paired.
                        canvas.save()
                        canvas.clipRect(clipBounds)
                    }
                    val spanStyle = layoutInput.style.spanStyle
                    val foreground = spanStyle.textForegroundStyle
                    // A missing decoration, shadow or draw style falls back to none, no shadow,
                    // and Fill.
                    val decoration = spanStyle.textDecoration ?: TextDecoration.None
                    val shadow = spanStyle.shadow ?: Shadow.None
                    val drawStyle = spanStyle.drawStyle ?: Fill
                    try {
                        val brush = foreground.brush
                        // A brush paints with the style's alpha, or 1.0 when the style is
                        // Unspecified. Otherwise a solid color is used, which is Color.Unspecified
                        // in that case.
                        if (brush != null) {
                            val alpha =
                                if (foreground !== TextForegroundStyle.Unspecified) foreground.alpha else 1.0f
                            layoutResult.multiParagraph.paint(canvas, brush, alpha, shadow, decoration, drawStyle)
                        } else {
                            val color =
                                if (foreground !== TextForegroundStyle.Unspecified) foreground.color else Color.Unspecified
                            layoutResult.multiParagraph.paint(canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        // Restore sits in finally, so an exception while painting still removes
                        // the clip.
                        if (needClipping) {
                            canvas.restore()
                        }
                    }
                }
                return Unit
            }

            5 -> {
                // Pops back to the graph's start destination, removing it too, and avoids a
                // duplicate copy on top while restoring saved state.
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo((target as NavController).graph.findStartDestination().id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
                builder.restoreState = true
                val viewModel = delegate as MotionDetectionViewModel
                // Nothing changes when locationState is null; otherwise only currentScreenId is
                // replaced by the context string.
                val current = viewModel.locationState.value?.copy()
                if (current != null) {
                    viewModel.locationState.value = current.copy(currentScreenId = context as String?)
                }
                return Unit
            }

            6 -> {
                // Each listener added here is removed by the returned dispose callback, so
                // registrations stay paired with removals.
                val listener = PlaybackListener(delegate as MutableState<Boolean>, context as (Any?) -> Unit)
                val player = target as PlayerHandle
                player.addListener(listener)
                // The onDispose result is returned so the surrounding disposable effect can run
                // it.
                return (p1 as DisposableEffectScope).onDispose {
                    player.removeListener(listener)
                }
            }

            7 -> {
                val layer = p1 as GraphicsLayerScope
                val scale = delegate as BitmapState
                // Both scale axes read the same state, so scaling stays uniform. Alpha comes from
                // the context state and the transform origin from the target's current value.
                layer.scaleX = (scale.value as Number).toFloat()
                layer.scaleY = (scale.value as Number).toFloat()
                layer.alpha = ((context as BitmapState).value as Number).toFloat()
                layer.transformOrigin = (target as MutableState<ShapeValue>).value
                return Unit
            }

            8 -> {
                val value = (p1 as Number).toFloat()
                val animatable = delegate as AnimatableState
                // The animation runs in the target scope. Because onFinished is attached via
                // invokeOnCompletion, it runs whether the job completes normally, fails or is
                // cancelled.
                val job = (target as CoroutineScope).launch {
                    animatable.animateTo(value)
                }
                val onFinished = context as () -> Unit
                job.invokeOnCompletion { onFinished() }
                return Unit
            }

            else -> {
                val pair = p1 as Pair<ClickActionModel, Map<String, Any?>?>
                var data: Map<String, Any?>? = null
                val extraData = pair.second
                // Extra data is first merged into the delegate map, overwriting equal keys, and
                // then filtered by the context string into the action's data. Without extra data,
                // the action carries null.
                if (extraData != null) {
                    (delegate as MutableMap<String, Any?>).putAll(extraData)
                    data = filterViewData(context as String?, extraData.toMutableMap())
                }
                val actionWithData = action(pair.first, data)
                (target as (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit).invoke(actionWithData)
                return Unit
            }
        }
    }
}
