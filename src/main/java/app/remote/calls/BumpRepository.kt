package app.remote.calls

import app.network.ServiceProvider
import app.network.api.BumpApi

/**
 * Data source for InitiateBump.
 */
class BumpRepository {
    val bumpApi: BumpApi by lazy { ServiceProvider.bumpApi() as BumpApi }
}
