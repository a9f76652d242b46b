/*
 * Draws a horizontal progress bar: a light gray rounded track over the whole view, a rounded fill
 * in the app's primary color as wide as the stored percent, and the percent as white text in the
 * middle. setProgress clamps and redraws, and finishLoad raises the finished flag, then jumps to
 * 100.
 */
package com.gallalin.annie.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gallalin.annie.com.R;

/** Rounded bar filled to a percent, with the percent drawn in the middle. */
public class FlikerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean finish;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** percent is 0..100; values outside are clamped. */
    public void setProgress(float percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void finishLoad() {
        finish = true;
        setProgress(100);
    }

    public float getProgress() {
        return progress;
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        // The same rect is reused with its right edge cut to the percent: on a 200 px wide view at
        // 25, the fill spans 0 to 50.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.primary));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() * 0.6f);
        // Ascent is negative, so taking half of ascent plus descent away from the mid line r puts
        // the middle of the glyphs on the bar's middle.
        canvas.drawText(progress + "%", getWidth() / 2f, r - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
