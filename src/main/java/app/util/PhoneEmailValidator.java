package app.util;

import com.blankj.utilcode.util.RegexUtils;

/**
 * Accepts text that RegexUtils recognises as a simple mobile number or an email address; null is
 * rejected before either check.
 */
public class PhoneEmailValidator {
    public static boolean isPhoneOrEmail(String input) {
        if (input == null) {
            return false;
        }

        // 手机号正则表达式（简单版）
        boolean isPhone = RegexUtils.isMobileSimple(input);

        // 邮箱正则表达式
        boolean isEmail = RegexUtils.isEmail(input);

        return isPhone || isEmail;
    }
}
