package app.network

/**
 * Holds the shared UserApi service; it is built from the stored base URL on first use.
 */
object NetworkProvider {
    val apiHolder: Lazy<Any?> = lazy(ServiceProvider.userApi)
}
