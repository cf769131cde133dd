/*
 * Supplies a random pick limit through a shared singleton, never below 65536.
 */
package picker

import kotlin.random.Random

internal class PickLimitSupplier : Function0<Int> {
    // Random value between 65536 and Int.MAX_VALUE
    override fun invoke(): Int = Random.nextInt(2147418112) + 65536

    companion object {
        val instance = PickLimitSupplier()
    }
}
