/*
 * Passes a screen response to the email view model's onScreenLoaded and then colours the status
 * bar from the email screen model. A stored response is passed only when it differs from the
 * motion-detection view model's locationState. Without a stored response, that locationState is
 * passed instead.
 */
package app.screens

import android.content.Context
import android.view.View
import app.location.AppUtils
import app.navigation.MotionDetectionViewModel
import app.navigation.EmailViewModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.screens.EmailScreenModel

suspend fun StatusBarColorUpdate2(screenViewModel: EmailViewModel, responseViewModel: MotionDetectionViewModel, context: Context, view: View) {
    val screenResponse = screenViewModel._screenResponse.value as ScreenResponseObject?
    val latestResponse = responseViewModel.locationState.value as ScreenResponseObject?
    if (screenResponse == null)
      screenViewModel.onScreenLoaded(latestResponse, context)
    else if (screenResponse != latestResponse)
      screenViewModel.onScreenLoaded(screenResponse, context)
    val emailScreen = screenViewModel._emailScreen.value as EmailScreenModel?
    val color = emailScreen?.statusBarColor ?: ColorDecoder.white100
    AppUtils.applyStatusBarColor(view, color)
  }
