/*
 * Lays out a VideoPlayerScreenModel as a full-screen column: an optional header in a scaled
 * 48-high box, an optional video player, then a spacer that pushes the optional footer to the
 * bottom. Header and footer actions reach onClick only when the action is a Pair whose first
 * element is a ClickActionModel; anything else arrives as null. The system back press is tied to
 * the header's left-button action through handleClickAction.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.bottomsheet.EmptyInteractionSource
import app.bottomsheet.FooterRenderer.Footer
import app.dimens.scaledHeight
import app.ui.components.VideoPlayerComposable.VideoPlayer
import app.ui.renderHeader
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

@Composable
fun showVideoPlayerScreen(model:VideoPlayerScreenModel,
                          url:String="rapid_fire_video.mp4",
                          onClick:(ClickActionModel?) -> Unit) {

    var currentModel by remember { mutableStateOf(model) }
    LaunchedEffect(model) { currentModel = model }

    // Starts as null, so a back press before the header composes, or with no header or left
    // button, passes null on to onClick.
    var clickAction by remember { mutableStateOf<ClickActionModel?>(null) }
    handleClickAction(clickAction) { onClick(it) }

                // The clickable with an empty handler and no indication takes taps on the column
                // itself without a ripple and does nothing with them.
                Column(modifier = Modifier
                    .fillMaxSize()
                    .applyShape(model.border)
                    .applyColor(model.bgColor)
                    .applyBorder(model.border)
                    .applyPadding(model.padding)
                    .clickable(interactionSource = EmptyInteractionSource(), indication = null) {}) {
                    Box(modifier = Modifier.height(scaledHeight(48.0))) {
                        model.header?.let {
                            // Assigned during composition, so back presses follow whichever
                            // left-button action the latest header carries.
                            clickAction = it.leftButton?.clickAction
                            renderHeader(it) { action -> onClick((action as? Pair<*, *>)?.first as? ClickActionModel) }
                        }
                    }
                    model.videoPlayer?.let {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // Plays the given url, which defaults to the bundled video name; the
                            // trailing callback is empty.
                            VideoPlayer(
                                it,
                                url,
                                {}
                                    )
                        }
                        }
                    // Takes all leftover height, so the footer sits at the bottom even when there
                    // is no video player.
                    Spacer(modifier = Modifier.weight(1f))
                    model.footer?.let { Footer(it, { action -> onClick((action as? Pair<*, *>)?.first as? ClickActionModel) }, {}) }

                    }
                }
