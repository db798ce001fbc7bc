/*
 * Returns whatever d7.g_2.c() produces, each time it is called.
 */
package app.ui

fun getDefaultInstance(): d7.g_2 =
    d7.g_2.c()
