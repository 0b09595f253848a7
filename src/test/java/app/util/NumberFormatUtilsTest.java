/*
 * Worked examples of NumberFormatUtils under Robolectric, covering formatAmount's digit counts,
 * formatPlain and truncateDecimals.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // these parts need none of App's start
public class NumberFormatUtilsTest {
    @Test
    public void amountsAreCutDownToTheirBandsDigits() {
        NumberFormatUtils f = NumberFormatUtils.INSTANCE;
        assertEquals("0.00", f.formatAmount(0.0));
        // 1234.5678 becomes 1234.56, not 1234.57, so digits are cut rather than rounded. 0.1234567
        // keeps six decimals and 1234567.89 keeps none.
        assertEquals("1234.56", f.formatAmount(1234.5678));
        assertEquals("0.123456", f.formatAmount(0.1234567));
        assertEquals("1234567", f.formatAmount(1234567.89));
        assertEquals("-1.24", f.formatPlain(-1.231, 2, true));
        // Six digits in all: five before the point leave one after it.
        assertEquals("12345.6", f.truncateDecimals("12345.6789", 6));
    }
}
