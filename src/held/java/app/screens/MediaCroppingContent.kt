package app.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.navigation.AccountViewModel2

/** Animated content that shows the media cropping screen once a cropping model and a bitmap are present. */
class MediaCroppingContent(private val viewModel: AccountViewModel2, private val bitmapState: MutableState<Bitmap?>, private val context: Context): (@Composable AnimatedVisibilityScope.()->Unit) {
 /**
  * Renders nothing until both the cropping model and the bitmap are non-null. The bitmap is read
  * from state on each recomposition, so setting it later brings up the crop screen. Save and
  * cancel use fixed action codes 8 and 2.
  */
 @Composable override fun invoke(scope: AnimatedVisibilityScope) { val croppingModel = viewModel.mediaPickerScreen?.croppingScreenModel; if (croppingModel != null) { val bitmap = bitmapState.value; if (bitmap != null) { ImageCropScreens.CropScreen(bitmap, croppingModel, CroppingSaveAction(viewModel, context, 8), CroppingCancelAction(viewModel, 2)) } } } }
