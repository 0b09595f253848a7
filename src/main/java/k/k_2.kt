@file:JvmName("k_2")

package k

/**
 * Returns the bare b marker, not a j_2.
 */
fun a(exception: Throwable): Any =
    j_2.b(exception)

fun a(result: Any?) {
    // Rethrows only a failure's exception; any other value, including null, returns.
    if (result is j_2.b) throw result.exception
}
