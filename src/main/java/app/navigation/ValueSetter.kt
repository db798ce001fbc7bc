/*
 * Publishes each navigation command it receives to the owner's navigationCommand; the id does not
 * change the outcome.
 */
package app.navigation

import app.navigation2.NavigationCommand

class ValueSetter(private val owner: StatefulViewModel, private val id: Int) : Function1<NavigationCommand, Unit> {
    override fun invoke(navCommand: NavigationCommand) {
        when (id) {
            0 -> owner.navigationCommand.value = navCommand
            else -> owner.navigationCommand.value = navCommand
        }
    }
}
