package k

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class l_2<T>(initializer: k.y.c.a<out T>) : d<T>, Serializable {

    @JvmField
    @Volatile
    var initializer: k.y.c.a<out T>? = initializer

    @JvmField
    @Volatile
    var _value: Any? = p_2.a

    @JvmField
    val `final`: Any? = p_2.a

    /**
     * Serializing reads value, which runs the initializer if needed.
     */
    private fun writeReplace(): Any = b(value)

    override val value: T
        get() {
            // Fast path: once set, _value is never reset.
            if (_value !== p_2.a) @Suppress("UNCHECKED_CAST") return _value as T

            val initializerValue = initializer
            // if we see null in initializer here, it means that the value is already set by another thread
            if (initializerValue != null) {
                // Several threads may run the initializer at the same time.
                val newValue = initializerValue.invoke()
                // Only the first swap from p_2.a stores; losing threads drop newValue.
                if (a.compareAndSet(this, p_2.a, newValue)) {
                    initializer = null
                    return newValue
                }
            }
            // Reached when another thread stored first; _value is already set.
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    fun a(): Boolean = _value !== p_2.a

    override fun toString(): String = if (a()) value.toString() else "Lazy value not initialized yet."

    companion object {
        /**
         * Bound by name to the volatile _value field; renaming that field breaks this.
         */
        private val a = AtomicReferenceFieldUpdater.newUpdater(l_2::class.java, Any::class.java, "_value")
    }
}
