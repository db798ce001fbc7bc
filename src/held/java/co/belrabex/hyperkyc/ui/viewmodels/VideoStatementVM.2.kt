/*
 * Walks video statements by index, writing per-statement values into the "statements" list of a
 * shared log map and mapping yes/no strings to booleans and back. endStatement stamps elapsed time
 * and moves writes on to the next entry.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.core.eval
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.utils.extensions.d

internal class VideoStatementVM {

    internal enum class Check { LIVENESS, FACE_MATCH, SPEECH_TO_TEXT_MATCH, FACE_DETECTION }

    companion object

    private var currentStatementIndex = 0
    private var currentStatement: WorkflowModule.Properties.Statement? = null
    private var finalLogMap: MutableMap<String, Any>

    /**
     * At most one empty map is appended, so index must not exceed the list size; with size 0 and
     * index 0, a map is added and then the key is set.
     */
    private fun addValueInLogMap(index: Int = currentStatementIndex, key: String, value: Any) {
        d("addValueInLogMap() called with: index = $index, key = $key, value = $value")
        val statementsLog = finalLogMap["statements"] as ArrayList<MutableMap<String, Any>>
        if (statementsLog.size < index + 1) statementsLog.add(mutableMapOf())
        statementsLog[index][key] = value
    }

    private fun asBoolean(string: String?, default: Boolean) =
        run {
            string.d("asBoolean() called with: default = $default")
            // Literal "yes" and "no" are matched first; null or blank gives default, and anything
            // else is passed through injectFromVariables and eval.
            when {
                string == "yes" -> true
                string == "no" -> false
                string.isNullOrBlank() -> default
                else -> eval(injectFromVariables(string, true))
            }
        }

    private fun asString(boolean: Boolean) =
        run {
            boolean.d("asString() called")
            if (boolean) "yes" else "no"
        }

    private var startTimestamp = 0L; private fun formatSecondsToHHMMSS(): String =
        run {
            d("formatSecondsToHHMMSS() called")
            // Seconds elapsed since startTimestamp; for example, 3725 seconds gives 01:02:05.
            var secs = (System.currentTimeMillis() - startTimestamp) / 1000
            val hours = secs / 3600
            secs %= 3600
            val mins = secs / 60
            secs %= 60
            String.format("%02d:%02d:%02d", hours, mins, secs)
        }

    private fun endStatement() {
        d("endStatement() called")
        if (!checkIsEndOfStatements()) addValueInLogMap(key = "endTimestamp", value = formatSecondsToHHMMSS())
        // The index advances even when no timestamp was written.
        currentStatementIndex++
    }

    internal fun getFaceDetectionTimeout() =
        run {
            d("getFaceDetectionTimeout() called")
            // Falls back to 2000 when the statement, its checks or faceDetection is null.
            currentStatement?.checks?.faceDetection?.maxOutOfFrameTime ?: 2000L
        }

}
