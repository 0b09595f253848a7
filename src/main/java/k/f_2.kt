@file:JvmName("f_2")

package k

/**
 * Creates a new instance of [d] that uses the specified initialization function [initializer]
 * and the default thread-safe synchronization mode.
 */
fun <T> a(initializer: k.y.c.a<out T>): d<T> = m_2(initializer)

/**
 * Creates a new instance of [d] that uses the specified initialization function [initializer].
 */
fun <T> a(mode: g_2, initializer: k.y.c.a<out T>): d<T> =
    when (mode) {
        // Locks, so the initializer runs at most once.
        g_2.SYNCHRONIZED -> m_2(initializer)
        // No lock; several threads may run the initializer, but only the first stored result is
        // kept.
        g_2.PUBLICATION -> l_2(initializer)
        // No synchronization; use from one thread only.
        g_2.NONE -> s(initializer)
    }
