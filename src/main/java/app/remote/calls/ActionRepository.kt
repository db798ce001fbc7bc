package app.remote.calls

import android.util.Log
import app.network.ServiceProvider
import app.network.api.ImageUrlApi
import app.network.api.QuestionApi
import app.network.api.RapidFireApi
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.BaseResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.GetNextQuestionsRequest
import com.renvobex.juleo.network.inputParams.SubmitRapidFireUrlRequest
import com.renvobex.juleo.network.inputParams.SubmitUserInputRequest
import com.renvobex.juleo.network.inputParams.UserResponse

/**
 * Data source for questionnaire, media and rapid-fire submissions.
 */
class ActionRepository {
    val tag = ActionRepository::class.simpleName
    val questionApi: QuestionApi by lazy { ServiceProvider.questionApi() as QuestionApi }
    val rapidFireApi: RapidFireApi by lazy { ServiceProvider.rapidFireApi() as RapidFireApi }
    val imageUrlApi: ImageUrlApi by lazy { ServiceProvider.imageUrlApi() as ImageUrlApi }

    /** The body is returned as is; callers take response.ui or map it to a screen. */
    suspend fun getNextQuestions(request: GetNextQuestionsRequest): JuleoResult<BaseResponse?> {
        return try {
            val response = questionApi.getNextQuestions(request)
            if (response.isSuccessful) {
                JuleoResult.Success(response.body())
            } else {
                Log.e(tag, "getNextQuestions failed: ${response.code()}")
                JuleoResult.Error(errorCode = response.code(), errorMessage = response.message())
            }
        } catch (e: Exception) {
            Log.e(tag, "Exception caught in getNextQuestions : ${e.message}")
            JuleoResult.Error(exception = e)
        }
    }

    /** Submits an answer to the url the question names (default "/gw/api/submitresponse"). */
    suspend fun submitResponse(
        url: String,
        questionScreenId: String,
        userResponse: UserResponse,
        postData: String?
    ): JuleoResult<ApiResponse?> {
        return try {
            val response = questionApi.submitUserInput(url, SubmitUserInputRequest(questionScreenId, userResponse, postData))
            TrackingUtils.track(response.body()?.response?.trackingData)
            if (response.isSuccessful) {
                JuleoResult.Success(response.body())
            } else {
                JuleoResult.Error(errorCode = response.code(), errorMessage = response.message())
            }
        } catch (e: Exception) {
            JuleoResult.Error(exception = e)
        }
    }

    suspend fun submitImageUrl(urls: String): JuleoResult<ApiResponse?> = submitImageUrlContinuation(urls, this)

    suspend fun submitVideoKyc(url: String, questionIds: String): JuleoResult<ApiResponse?> {
        return try {
            val response = rapidFireApi.submitVideoKyc(SubmitRapidFireUrlRequest(url, questionIds))
            TrackingUtils.track(response.body()?.response?.trackingData)
            if (response.isSuccessful) {
                JuleoResult.Success(response.body())
            } else {
                JuleoResult.Error(errorCode = response.code(), errorMessage = response.message())
            }
        } catch (e: Exception) {
            JuleoResult.Error(exception = e)
        }
    }
}
