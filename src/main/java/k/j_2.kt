package k

import java.io.Serializable

class j_2<out T> : Serializable {
    @JvmField
    var value: Any? = null

    override fun equals(other: Any?): Boolean = a(value, other)

    override fun hashCode(): Int = c(value)

    override fun toString(): String = f(value)

    fun a(): Any? = value

    class b(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is b && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    companion object a {
        @JvmStatic
        fun b(result: Any?): Throwable? = if (result is b) result.exception else null

        @JvmStatic
        fun d(result: Any?): Boolean = result is b

        @JvmStatic
        fun e(result: Any?): Boolean = result !is b

        /**
         * Example: 5 gives "Success(5)", and a failure gives "Failure(<exception>)".
         */
        @JvmStatic
        fun f(result: Any?): String = if (result is b) result.toString() else "Success($result)"

        @JvmStatic
        fun a(result: Any?): Any? = result

        /**
         * Only another j_2 whose value is equal matches.
         */
        @JvmStatic
        fun a(result: Any?, other: Any?): Boolean = other is j_2<*> && result == other.a()

        /**
         * A null value hashes to 0.
         */
        @JvmStatic
        fun c(result: Any?): Int = result?.hashCode() ?: 0
    }
}
