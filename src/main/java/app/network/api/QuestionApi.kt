/*
 * Declares the question flow's Retrofit calls. A fixed-path POST fetches the next questions as a
 * BaseResponse.
 */
package app.network.api

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.network.inputParams.GetNextQuestionsRequest
import com.renvobex.juleo.network.inputParams.SubmitUserInputRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface QuestionApi {

    @POST("/gw/ui/getnextnquestions")
    suspend fun getNextQuestions(@Body request: GetNextQuestionsRequest): Response<BaseResponse>

    @POST
    suspend fun submitUserInput(@Url urlString: String, @Body request: SubmitUserInputRequest): Response<ApiResponse>
}
