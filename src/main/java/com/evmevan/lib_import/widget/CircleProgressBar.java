/*
 * setProgress and setLabel store their value and invalidate, so onDraw repaints. It draws a grey
 * track, the arc and two centred text lines, all inside the largest square that fits the view.
 */
package com.evmevan.lib_import.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0-100), the label and the percentage in its middle.
 */
public class CircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String label = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x3d, 0x7b, 0xf7));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        // The value is clamped so the arc never exceeds a full turn: 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square is inset by the stroke width on every side to keep the stroke inside the
        // view. For example, a 200x100 view gives a 100-pixel square from x 50 to 150, which a
        // 4-pixel stroke insets to 54..146 by 4..96.
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawOval(bounds, ringPaint);
        // The sweep starts at -90 degrees, the top, so 25% sweeps 90 degrees to the right-hand
        // side.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        float lineHeight = textPaint.getFontSpacing();
        // The y values are baselines: the label sits a quarter line above the centre and the
        // percentage three quarters of a line below it.
        canvas.drawText(label, bounds.centerX(), bounds.centerY() - lineHeight / 4, textPaint);
        canvas.drawText(progress + "%", bounds.centerX(), bounds.centerY() + lineHeight * 3 / 4, textPaint);
    }
}
