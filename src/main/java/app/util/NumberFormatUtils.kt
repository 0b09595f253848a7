/*
 * Turns doubles into display strings by rounding toward negative infinity at a fixed scale with
 * BigDecimal. formatAmount picks the scale from the size of the value and then caps the digits
 * with truncateDecimals. formatCompact divides into K, M or B units instead. The String entry
 * points parse first and then take the same Double path.
 */
package app.util

import java.math.BigDecimal
import kotlin.math.abs

object NumberFormatUtils {

    /**
     * 格式化高精度小数
     * @param data 被格式化的double数
     * @param scale 需要的小数长度
     * @param strip 是否需要去掉尾随0
     */
    fun roundToScale(data: Double, scale: Int, strip: Boolean): BigDecimal {
        // Parsing toString() keeps the short decimal form (0.1 stays 0.1). Rounding down for
        // positives and up for negatives both move toward negative infinity: 1.239 gives 1.23,
        // -1.231 gives -1.24.
        var value = BigDecimal(data.toString()).setScale(scale, if (data >= 0) BigDecimal.ROUND_DOWN else BigDecimal.ROUND_UP)
        if (strip) {
            value = value.stripTrailingZeros()
        }
        return value
    }

    /**
     * 格式化高精度小数
     * @param data 被格式化的double数
     * @param scale 需要的小数长度
     * @param strip 是否需要去掉尾随0
     * @return 格式化的普通String格式数，精确到scale位
     */
    fun formatPlain(data: Double, scale: Int, strip: Boolean = true): String {
        // toPlainString avoids exponent form after stripping, so 100 stays "100", not "1E+2".
        return roundToScale(data, scale, strip).toPlainString()
    }

    /**
     * 格式化固定小数数量
     */
    fun formatFixed(data: Double, scale: Int = 2): String {
        // Zero is always "0.00"; other values are stripped, so 1.5 gives "1.5", not "1.50".
        if (data == 0.0) {
            return "0.00"
        }
        return formatPlain(data, scale)
    }

    /**
     * 格式化String并向下截取小数
     */
    fun formatString(string: String): String {
        val data = NumberParser.parseDoubleOrZero(string)
        // Kotlin resolves this to formatAmount(Double), because data is a Double, so the String
        // and Double overloads never call each other in a loop.
        return formatAmount(data)
    }

    /**
     * formatString under the name WithdrawActivity uses.
     */
    fun formatAmount(data: String): String = formatString(data)

    /**
     * 格式化数量
     * 1. 大于1000_000_000，精确到整数
     * 2. 大于1000_000 ，精确到整数
     * 3. 大于1000 ，精确到2小数
     * */
    fun formatAmount(data: Double): String {
        if (data == 0.0) {
            return "0.00"
        }


        // NaN fails every comparison and reaches the else branch, where BigDecimal rejects "NaN"
        // with NumberFormatException. Infinities fail the same way in the first branch.
        val absData = abs(data)

        // 小数向下截取 , 默认保留9位
        val decimals = 9

        // Exactly 1 falls to the six-decimal branch. The 9-digit limit counts integer characters,
        // including a minus sign.
        return when {
            // E.g. 1234567890.5 rounds to 1234567890, strips to 1.23456789E+9 and prints plainly
            // as "1234567890". With no dot in it, truncateDecimals leaves it unchanged.
            absData >= 1_000_000_000 -> truncateDecimals(formatPlain(data, 0), decimals)
            absData >= 1_000_000 -> truncateDecimals(formatPlain(data, 0), decimals)
            // E.g. 1234.5678 gives "1234.56", which fits within the 9-character cap.
            absData >= 1_000 -> truncateDecimals(formatPlain(data, 2), decimals)
            absData > 1 -> truncateDecimals(formatPlain(data, 5), decimals)
            // E.g. -0.5 rounds away from zero at scale 6 to -0.500000 and strips to "-0.5".
            absData > 0 -> truncateDecimals(formatPlain(data, 6), decimals)
            else -> truncateDecimals(formatPlain(data, 6), decimals)
        }
    }


    /**
     * 小数位数向下截取
     * @param mDecimals 有效小数位数
     * @param amount 被处理的数
     * @return 截取后的数
     */
    fun truncateDecimals(amount: String, mDecimals: Int): String {
        var value = amount

        // Strings with no dot, or ending in a dot, are returned unchanged.
        if ('.' != value[value.length - 1] && value.contains(".")) {
            // Kotlin's split takes the dot literally, not as a regex. Text with two or more dots
            // splits into three or more parts and is returned unchanged.
            val data = value.split(".")
            if (data.size == 2) {
                val integer = data[0]
                var decimal = data[1]
                // ("12345.6789", 6) gives "12345.6"; ("1234567.89", 6) leaves no room, so
                // "1234567".
                val remain = mDecimals - integer.length
                if (remain > 0) {
                    val dLen = decimal.length
                    val len = if (dLen > remain) remain else dLen
                    decimal = decimal.substring(0, len)
                    value = "$integer.$decimal"
                } else {
                    value = integer
                }

            }
        }

        return value
    }

    /**
     * 格式化String并向下截取小数
     */
    fun truncateString(string: String): String {
        val data = NumberParser.parseDoubleOrZero(string)
        // This goes through formatCompact, so the result carries a unit suffix, unlike
        // formatString.
        return formatCompact(data)
    }

    /**
     * 格式化数量
     * 1. 大于10^9，转化为十亿单位，保留2位小数
     * 2. 大于10^6，转化为百万单位，保留2位小数
     * 3. 大于10^3，转化为千单位，保留2位小数
     * 3. 大于1, 保留0小数位
     * */
    fun formatCompact(data: Double): String {
        if (data == 0.0) {
            return "0.00"
        }

        val absData = abs(data)

        // 1234567.0 gives 1.234567 rounded down to "1.23M"; 2500.0 gives "2.5K". Values up to 1
        // keep 2 decimals, while 999.99 gives "999".
        return when {
            // Dividing by 1000 three times gives exactly 1.0 for 1e9, which prints as "1B".
            absData >= 1_000_000_000 -> formatPlain(data / 1000.0 / 1000.0 / 1000.0, 2) + "B"
            absData >= 1_000_000 -> formatPlain(data / 1000.0 / 1000.0, 2) + "M"
            // E.g. -2500.0 gives -2.5, which rounds up at scale 2 to -2.50 and strips to "-2.5K".
            absData >= 1_000 -> formatPlain(data / 1000.0, 2) + "K"
            absData > 1 -> formatPlain(data, 0)
            // Exactly 1.0 also lands here: 1.00 strips to "1". E.g. 0.129 gives "0.12".
            absData > 0 -> formatPlain(data, 2)
            else -> formatPlain(data, 2)
        }
    }

}
