/*
 * Helpers for blank checks, shuffling space-separated words and padding a PIN.
 */
package app.util

import java.util.Collections

object StringUtils {

    /**
     * 判断字符串是否为空
     *
     * @param str 需要判断的文本
     * @return 为空or空字符串返回true, 否则返回false
     */
    fun isEmpty(str: Any?): Boolean {
        return try {
            // Only spaces are stripped, so "  " and "null" count as empty but " null " does not; a
            // throwing toString also gives true.
            null == str || "" == str.toString().replace(" ".toRegex(), "") || "null" == str.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }

    }

    fun shuffleWords(seed: String): List<String> {
        val words = seed.split(" ").toTypedArray()
        val wordList = ArrayList(listOf(*words).subList(0, words.size))
        Collections.shuffle(wordList)
        return ArrayList(wordList)
    }

    fun padPin(pin: String): String {
        val stringBuilder = StringBuilder(pin)
        // Right-pads with '0' to 16 characters, so "1234" becomes "1234000000000000"; longer input
        // comes back unchanged.
        val diff = 16 - pin.length
        if (diff > 0) {
            for (i in 0 until diff) {
                stringBuilder.append("0")
            }
        }
        println("stringBuilder.length = " + stringBuilder.length)

        return stringBuilder.toString()
    }
}
