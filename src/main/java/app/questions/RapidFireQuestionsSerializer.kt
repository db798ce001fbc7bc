/*
 * Serializes a list of RapidFireQuestionModel to Moshi JSON and declares the Context extension for
 * the rapid-fire DataStore file. The audio store also names this object as its serializer, so both
 * files share this encoding.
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

object RapidFireQuestionsSerializer : Serializer<List<RapidFireQuestionModel>> {
    override val defaultValue: List<RapidFireQuestionModel> = emptyList()

    private val moshi = Moshi.Builder().build()
    private val type =
        Types.newParameterizedType(List::class.java, RapidFireQuestionModel::class.java)
    /**
     * The adapter is built once and reused for every read and write.
     */
    private val jsonAdapter: JsonAdapter<List<RapidFireQuestionModel>> =
        moshi.adapter(type)

    override suspend fun readFrom(input: InputStream): List<RapidFireQuestionModel> {
        return try {
            // Empty or malformed input throws an IOException subclass and yields the empty list,
            // and so does a JSON null. Wrong field types throw JsonDataException, which goes past
            // this catch.
            jsonAdapter.fromJson(input.readBytes().decodeToString()) ?: defaultValue
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: List<RapidFireQuestionModel>, output: OutputStream) {
        // The entire list is written as one UTF-8 JSON array, which replaces the previous file
        // content.
        output.write(jsonAdapter.toJson(t).encodeToByteArray())
    }

    val Context.rapidFireQuestionsStore: DataStore<List<RapidFireQuestionModel>> by dataStore(
        fileName = "rapid_fire_questions.json",
        serializer = RapidFireQuestionsSerializer
    )
}
