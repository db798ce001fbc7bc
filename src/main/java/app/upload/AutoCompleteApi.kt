/*
 * Runs the autocomplete network call on the IO dispatcher and turns its result into an
 * AutoCompleteResponse. On success it unwraps the nested response. On any other result it builds a
 * fallback response with a message naming the label and query.
 */
package app.upload

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.AutoCompleteResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remote.calls.UserRepository
import app.remote.calls.autocompleteCall

object AutoCompleteApi {
    suspend fun fetchAutoComplete(
        label: String,
        query: String,
        locale: String,
        country: String,
    ): AutoCompleteResponse? {
       // A Success whose data is null, or has no nested response, yields null rather than the
       // fallback. Callers must handle both null and the error-message response.
       return when (val res = withContext(Dispatchers.IO) {
            autocompleteCall(
                label,
                query,
                locale,
                UserRepository(),
                country,
            )
        }) {
            is JuleoResult.Success<*> -> (res.data as ApiResponse?)?.response?.autoCompleteResponse
            else -> AutoCompleteResponse(null, null, "Unable to fetch $label for $query")

        }
    }
}
