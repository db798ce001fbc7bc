package ui.carousel

import B0.i0_2
import E2.S_2
import E2.T_2
import E2.V_2
import L2.l_2

class PagerPlayerListener(private val readyState: i0_2<Boolean>
                                  ,private val errorHandler : (l_2)-> Unit) : T_2 {
    override fun A(player: V_2 ,events: S_2) {
        // Events are not handled here.
    }

    override fun x() {
        // Sets the ready state once; nothing here ever resets it to false.
        readyState.value = true
    }

    override fun k(error: l_2) {
        // Errors are passed on unchanged to the handler given at construction.
        errorHandler(error)
    }
}
