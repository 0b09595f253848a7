package k

import java.io.Serializable

class m_2<T>(initializer: k.y.c.a<out T>, lock: Any? = null) : d<T>, Serializable {
    @JvmField
    var initializer: k.y.c.a<out T>? = initializer

    @JvmField
    @Volatile
    var _value: Any? = p_2.a

    @JvmField
    val lock: Any = lock ?: this

    private fun writeReplace(): Any = b(value)

    override val value: T
        get() {
            // Reading the volatile field lets initialized reads skip the lock.
            val _v1 = _value
            if (_v1 !== p_2.a) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // Check again under the lock, since another thread may have stored meanwhile.
                val _v2 = _value
                if (_v2 !== p_2.a) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, _value stays p_2.a and the next access retries.
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    fun a(): Boolean = _value !== p_2.a

    /**
     * Never forces initialization just to print.
     */
    override fun toString(): String = if (a()) value.toString() else "Lazy value not initialized yet."

}
