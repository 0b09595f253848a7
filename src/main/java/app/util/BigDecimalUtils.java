/*
 * Divides b by each value of a in turn, rounding every quotient to 10 decimal places half-up;
 * divide(10, 4, 2) gives 2.5 and then 1.25.
 */
package app.util;

import com.blankj.utilcode.util.ObjectUtils;

import java.math.BigDecimal;

public class BigDecimalUtils {


    //除法		b/a
    public static double divide(Object b, Object... a) {

        try {
            // A null, zero or unparseable dividend, a null array, a zero or unparseable divisor,
            // or any exception yields 0; an empty a returns b.
            if (null == b || NumberParser.parseDoubleOrZero(b.toString()) == 0 || null == a)
                return 0;

            BigDecimal d = new BigDecimal(b.toString());

            if (ObjectUtils.isNotEmpty(a)) {
                for (Object o : a) {

                    if (NumberParser.parseDoubleOrZero(o.toString()) == 0) {
                        return 0;
                    } else
                        d = d.divide(new BigDecimal(o.toString()), 10, BigDecimal.ROUND_HALF_UP);
                }
            }
            return d.doubleValue();
        } catch (Exception e) {

        }

        return 0D;

    }
}
