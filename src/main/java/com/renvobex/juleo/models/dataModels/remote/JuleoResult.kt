/*
 * Wraps an outcome as Success with data or Error with optional details.
 */
package com.renvobex.juleo.models.dataModels.remote

sealed class JuleoResult<out T> {
    data class Success<out T>(val data: T) : JuleoResult<T>()
    /**
     * Nothing with out T lets one Error fit any JuleoResult<T>.
     */
    data class Error(
        val exception: Exception? = null,
        val errorCode: Int? = null,
        val errorMessage: String? = null
    ) : JuleoResult<Nothing>()
}
