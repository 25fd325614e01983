/*
 * Draws a four-character captcha image and keeps its text in one process-wide instance, so getCode
 * checks input against whatever image createBitmap produced last, and returns an empty string
 * before the first call.
 */
package com.dalralor.sdk.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码: createBitmap 生成新的验证码图片, getCode 返回最近一张图片上的文字
 */
public class VerifyCodeUtil {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int CODE_LENGTH = 4;

    private static VerifyCodeUtil instance;
    private final Random random = new Random();
    private String code = "";

    public static synchronized VerifyCodeUtil getInstance() {
        if (instance == null) {
            instance = new VerifyCodeUtil();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        // Replaces the previous code, so an image shown earlier no longer matches getCode.
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Glyphs start at x 15, 60, 105 and 150 across the 200-pixel width, with baselines
            // between 49 and 58 in the 70-pixel height; channels below 150 keep them darker than
            // the light gray background.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * 45, HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        // The four noise lines are drawn in the last glyph's color.
        for (int i = 0; i < 4; i++) {
            paint.setStrokeWidth(2);
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
