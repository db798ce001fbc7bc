/*
 * Creates Retrofit service proxies on demand. Each ServiceProvider holds an index, and invoking it
 * builds a Retrofit instance and creates the API interface for that index. The companion's fixed
 * instances pair each index with one API.
 */
package app.network

import app.network.api.BumpApi
import app.network.api.ImageUrlApi
import app.network.api.LoginApi
import app.network.api.PaymentApi
import app.network.api.QuestionApi
import app.network.api.RapidFireApi
import app.network.api.UserApi
import app.network.api.VerificationApi
import app.network.api.WalkthroughApi

class ServiceProvider(private val serviceIndex: Int) :
    Function0<Any?> {

    /**
     * Each call builds a fresh Retrofit, so it uses the current BASE_URL but returns a new proxy
     * every time. Any index outside 0 to 7, such as 8, yields WalkthroughApi.
     */
    override fun invoke(): Any = when (serviceIndex) {
        0 -> ApiClientFactory.buildRetrofit().create(BumpApi::class.java)
        1 -> ApiClientFactory.buildRetrofit().create(PaymentApi::class.java)
        2 -> ApiClientFactory.buildRetrofit().create(UserApi::class.java)
        3 -> ApiClientFactory.buildRetrofit().create(LoginApi::class.java)
        4 -> ApiClientFactory.buildRetrofit().create(ImageUrlApi::class.java)
        5 -> ApiClientFactory.buildRetrofit().create(QuestionApi::class.java)
        6 -> ApiClientFactory.buildRetrofit().create(RapidFireApi::class.java)
        7 -> ApiClientFactory.buildRetrofit().create(VerificationApi::class.java)
        else -> ApiClientFactory.buildRetrofit().create(WalkthroughApi::class.java)
    }

    companion object {
        val bumpApi = ServiceProvider(0)
        val paymentApi = ServiceProvider(1)
        val userApi = ServiceProvider(2)
        val loginApi = ServiceProvider(3)
        val imageUrlApi = ServiceProvider(4)
        val questionApi = ServiceProvider(5)
        val rapidFireApi = ServiceProvider(6)
        val verificationApi = ServiceProvider(7)
        val walkthroughApi = ServiceProvider(8)
    }
}
