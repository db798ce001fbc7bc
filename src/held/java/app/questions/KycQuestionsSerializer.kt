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

object KycQuestionsSerializer : Serializer<List<RapidFireQuestionModel>> {
    override val defaultValue: List<RapidFireQuestionModel> = emptyList()

    private val moshi = G_2(D_2(0))
    private val type =
        M_2.f(List::class.java, RapidFireQuestionModel::class.java)
    private val jsonAdapter: k_2<List<RapidFireQuestionModel>> =
        moshi.a(type)

    /**
     * Only IOException is caught; other decoding errors reach DataStore.
     */
    override suspend fun readFrom(input: InputStream): List<RapidFireQuestionModel> {
        return try {
            // A JSON null payload is treated as the empty default.
            jsonAdapter.fromJson(input.readBytes().decodeToString()) ?: defaultValue
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: List<RapidFireQuestionModel>, output: OutputStream) {
        // Serialises the whole list as UTF-8 JSON on each write.
        output.write(jsonAdapter.toJson(t).encodeToByteArray())
    }

    /**
     * Must be reached through with(KycQuestionsSerializer) because it is a member extension.
     */
    val Context.kycQuestionsStore: DataStore<List<RapidFireQuestionModel>> by jsonDataStore(
        fileName = "kyc_questions.json",
        serializer = KycQuestionsSerializer
    )
}
