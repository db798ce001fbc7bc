package app.bottomsheet

import androidx.compose.runtime.MutableState
import app.questions.AudioRapidFireQuestionsReader
import app.questions.KycQuestionsReader
import app.questions.RapidFireQuestionsReader
import com.renvobex.juleo.models.dataModels.components.VideoPlayerModel
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the questions for the given file name when the model has neither questions nor a URL.
internal class VideoMediaLoader(
	private val videoModel: VideoPlayerModel,
	private val fileName: String,
	private val resultState: MutableState<List<RapidFireQuestionModel>?>,
) {
	suspend fun load() {
		// Questions already on the model take precedence; nothing is loaded over them.
		if (!videoModel.questions.isNullOrEmpty()) return
		// A model with a URL plays that media instead, so no local questions are read.
		if (!videoModel.url.isNullOrEmpty()) return

		// Any file name other than the two listed falls back to the rapid fire questions.
		val loaded = when (fileName) {
			"rapid_fire_audio.mp3" -> withContext(Dispatchers.IO) { AudioRapidFireQuestionsReader().read() }
			"kyc_video.mp4" -> withContext(Dispatchers.IO) { KycQuestionsReader().read() }
			else -> withContext(Dispatchers.IO) { RapidFireQuestionsReader().read() }
		}
		// Assigned on the caller's context after the IO read returns; null when the read failed.
		resultState.value = loaded
	}
}
