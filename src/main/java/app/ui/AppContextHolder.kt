package app.ui

import com.renvobex.juleo.JuleoApplication

/**
 * Provides access to the application instance
 */
object AppContextHolder {
    /**
     * Reads JuleoApplication.instance on every call instead of keeping its own copy.
     */
    fun getInstance(): JuleoApplication = JuleoApplication.instance
}
