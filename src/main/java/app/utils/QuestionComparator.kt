package app.utils

import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

/**
 * Orders the rapid fire questions of one duration by their id, so the same questions always come
 * in the same order.
 */
object QuestionComparator : Comparator<RapidFireQuestionModel> {
    override fun compare(a: RapidFireQuestionModel, b: RapidFireQuestionModel): Int = compareValues(a.questionId, b.questionId)
}
