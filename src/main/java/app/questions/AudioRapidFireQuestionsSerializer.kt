/*
 * Sets up Moshi JSON coding for a list of RapidFireQuestionModel and declares a Context extension
 * that opens the audio rapid-fire DataStore on its own JSON file. The reader and writer reach that
 * store by entering this object with with(), because the extension is one of its members.
 */
package app.questions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object AudioRapidFireQuestionsSerializer : Serializer<List<RapidFireQuestionModel>> {
    override val defaultValue: List<RapidFireQuestionModel> = emptyList()

    private val moshi = Moshi.Builder().build()
    private val type =
        Types.newParameterizedType(List::class.java, RapidFireQuestionModel::class.java)
    private val jsonAdapter: JsonAdapter<List<RapidFireQuestionModel>> =
        moshi.adapter(type)

    override suspend fun readFrom(input: InputStream): List<RapidFireQuestionModel> {
        return try {
            // A JSON null body becomes the empty default, and malformed text also falls back
            // because Moshi raises an IOException subclass. A JsonDataException for mismatched
            // fields is not caught.
            jsonAdapter.fromJson(input.readBytes().decodeToString()) ?: defaultValue
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: List<RapidFireQuestionModel>, output: OutputStream) {
        output.write(jsonAdapter.toJson(t).encodeToByteArray())
    }

    // Stored with the rapid-fire serializer, which reads and writes the same model list.
    val Context.audioRapidFireQuestionsStore: DataStore<List<RapidFireQuestionModel>> by dataStore(
        fileName = "audio_rapid_fire_questions.json",
        serializer = RapidFireQuestionsSerializer
    )
}
