package app.questions

import E8.D_2
import E8.G_2
import E8.M_2
import E8.k_2
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import app.ui.screens.jsonDataStore
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object AudioRapidFireQuestionsSerializer : Serializer<List<RapidFireQuestionModel>> {
    override val defaultValue: List<RapidFireQuestionModel> = emptyList()

    private val moshi = G_2(D_2(0))
    private val type =
        M_2.f(List::class.java, RapidFireQuestionModel::class.java)
    private val jsonAdapter: k_2<List<RapidFireQuestionModel>> =
        moshi.a(type)

    /**
     * Only IOException falls back to the empty list; other parse errors propagate to DataStore.
     */
    override suspend fun readFrom(input: InputStream): List<RapidFireQuestionModel> {
        return try {
            // A JSON null document also decodes to the empty default.
            jsonAdapter.fromJson(input.readBytes().decodeToString()) ?: defaultValue
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: List<RapidFireQuestionModel>, output: OutputStream) {
        // Writes UTF-8 JSON of the whole list; the stream is not closed here.
        output.write(jsonAdapter.toJson(t).encodeToByteArray())
    }

    // Stored with the rapid-fire serializer, which reads and writes the same model list.
    val Context.audioRapidFireQuestionsStore: DataStore<List<RapidFireQuestionModel>> by jsonDataStore(
        fileName = "audio_rapid_fire_questions.json",
        serializer = RapidFireQuestionsSerializer
    )
}
