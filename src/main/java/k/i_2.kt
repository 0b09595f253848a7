package k

import java.io.Serializable

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Two pairs are equal if both components are equal.
 *
 * [A] Type of the first value.
 * @property first First value.
 * [B] Type of the second value.
 * @property second Second value.
 */
class i_2<out A, out B>(
    @JvmField val first: A,
    @JvmField val second: B
) : Serializable {
    /**
     * c/a and d/b are duplicate accessors for first and second.
     */
    fun c(): A = first

    fun d(): B = second

    /**
     * Returns string representation of the [i_2] including its [first] and [second] values.
     */
    override fun toString(): String = "($first, $second)"

    fun a(): A = first

    fun b(): B = second

    /**
     * True for the same instance; otherwise both components are compared with ==, which is
     * null-safe.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is i_2<*, *>) {
                if (first == other.first && second == other.second) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Null components count as 0: (1, 2) hashes to 1*31+2 = 33, and (null, null) to 0.
     */
    override fun hashCode(): Int =
        (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
}
