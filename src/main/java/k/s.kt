package k

import java.io.Serializable

class s<T>(initializer: k.y.c.a<out T>) : d<T>, Serializable {
    @JvmField
    var initializer: k.y.c.a<out T>? = initializer

    @JvmField
    var _value: Any? = p_2.a

    private fun writeReplace(): Any = b(value)

    override val value: T
        get() {
            // No locking; callers must keep all access on one thread.
            if (_value === p_2.a) {
                // If this throws, the initializer is kept and the next access retries.
                _value = initializer!!.invoke()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    fun a(): Boolean = _value !== p_2.a

    override fun toString(): String = if (a()) value.toString() else "Lazy value not initialized yet."
}
