/*
 * Generates random colours and wraps a colour in a GradientDrawable. randomHexColor supplies six
 * hex digits, randomTranslucentColor adds a fixed alpha and parses the result, and
 * createRandomDrawable fills a square-cornered drawable with it.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.Random;

public class RandomColorUtils {
    // 创建具有圆角的 GradientDrawable
    public static GradientDrawable createRoundedDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();

        // 设置圆角半径
        drawable.setCornerRadius(radius);

        // 设置背景颜色
        drawable.setColor(color);

        return drawable;
    }


    // 生成随机颜色的方法
    public static String randomHexColor() {
        // 生成随机颜色
        Random random = new Random();
        String red = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String green = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String blue = Integer.toHexString(random.nextInt(256)).toUpperCase();

        //不够两位数的补0
        if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 1) {
            green = "0" + green;
        }
        if (blue.length() == 1) {
            blue = "0" + blue;
        }

        return red + green + blue;
    }

    public static int randomTranslucentColor() {
        // The "55" is the alpha byte of the #AARRGGBB form, 85 out of 255.
        String color = "#55" + randomHexColor();
        return Color.parseColor(color);
    }

    // 随机生成一个具有随机半透明颜色、无圆角的 GradientDrawable
    public static GradientDrawable createRandomDrawable() {
        int color = randomTranslucentColor();

        // 设置圆角半径
        int radius = 0;

        // 创建 GradientDrawable
        return createRoundedDrawable(color, radius);
    }
}
