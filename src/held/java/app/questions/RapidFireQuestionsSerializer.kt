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

object RapidFireQuestionsSerializer : Serializer<List<RapidFireQuestionModel>> {
    override val defaultValue: List<RapidFireQuestionModel> = emptyList()

    private val moshi = G_2(D_2(0))
    private val type =
        M_2.f(List::class.java, RapidFireQuestionModel::class.java)
    private val jsonAdapter: k_2<List<RapidFireQuestionModel>> =
        moshi.a(type)

    /**
     * Falls back to the empty list only on IOException; other parse errors propagate.
     */
    override suspend fun readFrom(input: InputStream): List<RapidFireQuestionModel> {
        return try {
            // A literal JSON null decodes to the empty default.
            jsonAdapter.fromJson(input.readBytes().decodeToString()) ?: defaultValue
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: List<RapidFireQuestionModel>, output: OutputStream) {
        // Encodes the full list as UTF-8 JSON; the stream stays open for DataStore.
        output.write(jsonAdapter.toJson(t).encodeToByteArray())
    }

    /**
     * Member extension, so callers need with(RapidFireQuestionsSerializer) to reach it.
     */
    val Context.rapidFireQuestionsStore: DataStore<List<RapidFireQuestionModel>> by jsonDataStore(
        fileName = "rapid_fire_questions.json",
        serializer = RapidFireQuestionsSerializer
    )
}
