package app.remote.calls

import app.network.ServiceProvider
import app.network.api.RapidFireApi

/**
 * Data source for SubmitTrackingContinuation.
 */
class RapidFireRepository {
    val api: RapidFireApi by lazy { ServiceProvider.rapidFireApi() as RapidFireApi }
}
