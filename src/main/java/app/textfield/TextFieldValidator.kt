package app.textfield

import com.renvobex.juleo.models.dataModels.components.ErrorState
import com.renvobex.juleo.models.dataModels.components.TextFieldModel

/**
 * The error state a typed text puts the field in: EMPTY for no text, INVALID when it does not match
 * validationRegex (none or an empty one accepts anything), MAX_LIMIT_REACH once it is
 * maxCharacterLimit long, otherwise NONE.
 */
fun TextFieldModel.validator(text: String): ErrorState {
    val regex = validationRegex
    val limit = maxCharacterLimit
    return when {
        text.isEmpty() -> ErrorState.EMPTY
        !regex.isNullOrEmpty() && !text.matches(Regex(regex)) -> ErrorState.INVALID
        limit != null && text.length >= limit -> ErrorState.MAX_LIMIT_REACH
        else -> ErrorState.NONE
    }
}
