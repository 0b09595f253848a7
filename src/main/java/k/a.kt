@file:JvmName("a")

package k

/**
 * Adds [exception] to the list of exceptions that were suppressed in order
 * to deliver this exception.
 */
fun Throwable.a(exception: Throwable) {
    // The receiver is passed first and the added exception second.
    k.w.b.a.a(this, exception)
}
