// Stand-in for the 100ms live-video SDK core (live.hms.video.factories.OkHttpFactory), which no registry
// serves: the SDK's shared HTTP client.
package live.hms.video.factories

import okhttp3.OkHttpClient

object OkHttpFactory {
    private val sharedClient by lazy { OkHttpClient() }
    fun getClient(): OkHttpClient = sharedClient
}
