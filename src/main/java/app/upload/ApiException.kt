/*
 * Exception that carries an optional numeric error code next to its message.
 */
package app.upload

class ApiException(
    val errorCode: Int?,
    message: String,
) : Exception(message)
