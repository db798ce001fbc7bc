package app.questions

import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The cached question lists: the JSON DataStore serializers, and the rapid-fire, audio and KYC
 * stores written and read back through the application's files.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionsStoreTest {
    private val questions = listOf(
        RapidFireQuestionModel(question = "Your favourite city?", questionId = "q1", duration = 10),
        RapidFireQuestionModel(question = "Tea or coffee?", questionId = "q2", duration = 20),
    )

    private fun json(list: List<RapidFireQuestionModel>): String = runBlocking {
        val out = ByteArrayOutputStream()
        RapidFireQuestionsSerializer.writeTo(list, out)
        out.toString("UTF-8")
    }

    @Test
    fun serializerWritesSnakeCaseJsonAndReadsItBack() = runBlocking {
        val text = json(questions)
        assertEquals(
            """[{"question":"Your favourite city?","question_id":"q1","duration":10},""" +
                """{"question":"Tea or coffee?","question_id":"q2","duration":20}]""",
            text
        )
        assertEquals(questions, KycQuestionsSerializer.readFrom(ByteArrayInputStream(text.toByteArray())))
        assertEquals(questions, AudioRapidFireQuestionsSerializer.readFrom(ByteArrayInputStream(text.toByteArray())))
    }

    @Test
    fun jsonNullAndUnreadableInputGiveTheEmptyDefault() = runBlocking {
        assertEquals(emptyList<RapidFireQuestionModel>(), RapidFireQuestionsSerializer.readFrom(ByteArrayInputStream("null".toByteArray())))
        val broken = object : InputStream() {
            override fun read(): Int = throw IOException("disk gone")
        }
        assertEquals(emptyList<RapidFireQuestionModel>(), RapidFireQuestionsSerializer.readFrom(broken))
    }

    @Test
    fun storesKeepWhatWasWrittenAndStayApart() = runBlocking {
        assertEquals(emptyList<RapidFireQuestionModel>(), RapidFireQuestionsReader().read())

        assertEquals(questions, RapidFireQuestionsWriter(questions).write())
        assertEquals(listOf(questions[1]), KycQuestionsWriter(listOf(questions[1])).write())
        assertEquals(listOf(questions[0]), AudioRapidFireQuestionsWriter(listOf(questions[0])).write())

        assertEquals(questions, RapidFireQuestionsReader().read())
        assertEquals(listOf(questions[1]), KycQuestionsReader().read())
        assertEquals(listOf(questions[0]), AudioRapidFireQuestionsReader().read())

        // A later write replaces the whole list.
        RapidFireQuestionsWriter(emptyList()).write()
        assertEquals(emptyList<RapidFireQuestionModel>(), RapidFireQuestionsReader().read())
    }
}
