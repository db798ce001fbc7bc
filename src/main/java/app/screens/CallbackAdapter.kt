/*
 * Turns a Kotlin function into a Play services OnSuccessListener. Every caseId branch passes the
 * success result to the callback unchanged.
 */
package app.screens

import com.google.android.gms.tasks.OnSuccessListener

class CallbackAdapter(private val caseId: Int, private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(p1: Any?) {
        when(caseId) {
            0 -> { callback(p1) }
            1 -> { callback(p1) }
            2 -> { callback(p1) }
            3 -> { callback(p1) }
            else -> { callback(p1) }
        }
    }
}
