/*
 * Renders the crop screen inside an animated visibility scope, and only while both the picker's
 * cropping model and the held bitmap are non-null; otherwise nothing is drawn.
 */
package app.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asAndroidBitmap
import app.navigation.MediaPickerViewModel

/** Animated content that shows the media cropping screen once a cropping model and a bitmap are present. */
class MediaCroppingContent(private val viewModel: MediaPickerViewModel, private val bitmapState: MutableState<Bitmap?>, private val context: Context) {
 /**
  * A null crop result passes on as null; any other result is converted to an Android bitmap before
  * dispatch with code 8.
  */
 @Composable operator fun invoke(scope: AnimatedVisibilityScope) { val croppingModel = viewModel.mediaPickerScreen.value?.croppingScreenModel; if (croppingModel != null) { val bitmap = bitmapState.value; if (bitmap != null) { CropScreen(bitmap, croppingModel, { ActionDispatchLambda(viewModel, context, 8)(it?.asAndroidBitmap()) }, ScreenActionLambda3(viewModel, 2)) } } } }
