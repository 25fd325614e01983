/*
 * Draws a horizontal progress line whose filled part ends where a percentage label sits, with a
 * grey remainder after the label. setValue clamps its input to the range 0 to 100 and requests a
 * redraw.
 */
package com.dalralor.sdk.m.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条, 进度处显示百分比文字
 */
public class LoadingLineWithText extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValue;

    public LoadingLineWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(int percent) {
        mValue = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mValue + "%";
        float textWidth = mPaint.measureText(text);
        float lineY = getHeight() / 2f;
        float available = getWidth() - textWidth;
        // The label's width is reserved first so the text never runs past the right edge. For
        // example, in a 300-pixel view with a 40-pixel label at 50%, orange runs from 0 to 130,
        // the label starts at 130, and grey runs from 170 to 300.
        float done = available * mValue / 100f;
        mPaint.setStrokeWidth(getHeight() / 4f);
        mPaint.setColor(Color.rgb(255, 140, 0));
        canvas.drawLine(0, lineY, done, lineY, mPaint);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(done + textWidth, lineY, getWidth(), lineY, mPaint);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText(text, done, lineY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
