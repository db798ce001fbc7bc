/*
 * Provides shared Function1 instances whose behaviour is fixed by caseId. The companion holds one
 * instance for each id from 0 to 7.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.Country
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

// Shared lambda bodies, picked by caseId.
class RapidFireLambda(private val caseId: Int) : Function1<Any?, Any?> {
    /**
     * Ids 0, 5 and any unlisted id return the questionId, which throws if the input is another
     * type or the id is null. Ids 1, 3, 4 and 6 ignore the input and return Unit. Id 2 returns the
     * Country's title.
     */
    override fun invoke(input: Any?): Any? = when (caseId) {
        0 -> (input as RapidFireQuestionModel).questionId!!
        1 -> {}
        2 -> (input as Country).title
        3 -> {}
        4 -> {}
        5 -> (input as RapidFireQuestionModel).questionId!!
        6 -> {}
        else -> (input as RapidFireQuestionModel).questionId!!
    }

    companion object {
        val questionIdExtractor = RapidFireLambda(0)
        val pairIgnorer = RapidFireLambda(1)
        val countryTitleExtractor = RapidFireLambda(2)
        val resultIgnorer = RapidFireLambda(3)
        val pairIgnorerAlt = RapidFireLambda(4)
        val questionIdExtractorAlt = RapidFireLambda(5)
        val pairIgnorerSecond = RapidFireLambda(6)
        val questionIdExtractorDefault = RapidFireLambda(7)
    }
}
