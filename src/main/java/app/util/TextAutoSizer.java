/*
 * Shrinks a TextView's text size until the given text fits a target width. It starts from
 * letterMax scaled pixels and steps down one pixel at a time. Optionally it animates the view from
 * its current size to the result.
 */
package app.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class TextAutoSizer {

    public static void autoFitText(final TextView textView, String text, int width, int letterMin, int letterMax, boolean isAnim) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        String textContent = text;
        // Nothing is measured or changed when width is zero or negative; the view's context must
        // be an Activity for the display-metrics lookup.
        if (width > 0) {
            int availableWidth = width - textView.getPaddingLeft() - textView.getPaddingRight();// 空间秤去除padding值,剩余空间
            Paint textViewPaint = textView.getPaint();

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) textView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 字体缩放比例
            float scaledDensity = dm.density * textView.getResources().getConfiguration().fontScale;

            // With density 3 and font scale 1, letterMax 16 starts at 48px and letterMin 10 sets
            // the floor at 30px.
            float textSize = letterMax * scaledDensity;
            float startTextSize = textView.getTextSize();
            textViewPaint.setTextSize(textSize);

            // 如果字的长度在空间上超出了我们的预留控件大小,那么缩小字体
            while (textViewPaint.measureText(textContent) > availableWidth && textSize >= letterMin * scaledDensity) {
                textSize -= 1;
                textViewPaint.setTextSize(textSize);
            }
            // 增加字体大小动画漂移动画
            if (isAnim) {
                // Only this path calls setTextSize; otherwise the new size is written only to the
                // view's Paint.
                float endTextSize = textSize;
                ValueAnimator animator = ValueAnimator.ofFloat(startTextSize, endTextSize);
                animator.setDuration(200).start();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentTextSize = (float) animation.getAnimatedValue();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                    }
                });
            }

            textView.invalidate();
            textView.requestLayout();
        }
    }
}
