/*
 * Encodes a list of RapidFireQuestionModel as Moshi JSON for the KYC DataStore and declares the
 * Context extension bound to kyc_questions.json. The KYC reader and writer open that store through
 * with(KycQuestionsSerializer).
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

object KycQuestionsSerializer : Serializer<List<RapidFireQuestionModel>> {
    override val defaultValue: List<RapidFireQuestionModel> = emptyList()

    private val moshi = Moshi.Builder().build()
    private val type =
        Types.newParameterizedType(List::class.java, RapidFireQuestionModel::class.java)
    private val jsonAdapter: JsonAdapter<List<RapidFireQuestionModel>> =
        moshi.adapter(type)

    override suspend fun readFrom(input: InputStream): List<RapidFireQuestionModel> {
        return try {
            // The bytes are decoded as UTF-8 text before parsing. A JSON null or malformed input
            // returns the empty list, while field type mismatches escape as JsonDataException.
            jsonAdapter.fromJson(input.readBytes().decodeToString()) ?: defaultValue
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: List<RapidFireQuestionModel>, output: OutputStream) {
        output.write(jsonAdapter.toJson(t).encodeToByteArray())
    }

    /**
     * Declaring the delegate once keeps a single DataStore per process for this file, since two
     * active stores on one file are not allowed.
     */
    val Context.kycQuestionsStore: DataStore<List<RapidFireQuestionModel>> by dataStore(
        fileName = "kyc_questions.json",
        serializer = KycQuestionsSerializer
    )
}
