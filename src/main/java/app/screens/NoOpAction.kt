/*
 * Supplies a zero-argument callback whose invoke does nothing; the index is only stored, and the
 * companion holds shared instances for indices 0 through 6.
 */
package app.screens

class NoOpAction(val index: Int) : () -> Unit {
  override fun invoke() {
    Unit
  }

  companion object {
    @JvmField
    val instance0 = NoOpAction(0)

    @JvmField
    val instance1 = NoOpAction(1)

    @JvmField
    val instance2 = NoOpAction(2)

    @JvmField
    val instance3 = NoOpAction(3)

    @JvmField
    val instance4 = NoOpAction(4)

    @JvmField
    val instance5 = NoOpAction(5)

    @JvmField
    val instance6 = NoOpAction(6)
  }
}
