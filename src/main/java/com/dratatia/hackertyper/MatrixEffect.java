/*
 * Draws a "digital rain" animation: columns of random characters move down the view and leave
 * fading trails. Each frame is painted into an offscreen bitmap that is never cleared; a nearly
 * transparent black rectangle is laid over it before new characters are drawn, so older glyphs
 * slowly dim. onSizeChanged must run before the first onDraw, since it creates the bitmap, its
 * canvas and the per-column drop rows. onDraw shows the bitmap, paints the next frame into it, and
 * calls invalidate, so the view redraws itself without end.
 */
package com.dratatia.hackertyper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class MatrixEffect extends View {

    private static final Random random = new Random();
    private int textSize = 20;
    /**
     * Pool of glyphs; each column draws one at random on every frame.
     */
    private char[] characters = ("+-*/!^'([])#@&?%^&%*,=$€°|%QWERTYUIOPASDFGHJKLZXCVBNM1234567890").toCharArray();
    private int width, height, columnCount;
    private Bitmap bitmap;
    private Paint textPaint, bitmapPaint, backgroundPaint, fadePaint;
    private Canvas canvas;
    /**
     * Current row of each column's drop, measured in text-size units, so its pixel y is row times
     * textSize.
     */
    private int[] dropPositions;

    public MatrixEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(textSize);

        fadePaint = new Paint();
        fadePaint.setColor(Color.BLACK);
        // An alpha of 5 out of 255 darkens the bitmap only slightly per frame, so a glyph takes
        // many frames to fade into black.
        fadePaint.setAlpha(5);
        fadePaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.BLACK);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setAlpha(255);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void fadeBackground() {
        canvas.drawRect(0, 0, width, height, fadePaint);
        drawMatrix();
    }

    private void drawMatrix() {
        for (int i = 0; i < dropPositions.length; i++) {
            // Column i is drawn at x = i * 20 and y = row * 20 with the default textSize, so a
            // view 1080 wide gets 54 columns.
            canvas.drawText("" + characters[random.nextInt(characters.length)], i * textSize, dropPositions[i] * textSize, textPaint);

            // Once a drop has passed the bottom, it restarts at the top with a 2.5% chance per
            // frame, which staggers the columns.
            if (dropPositions[i] * textSize > height && Math.random() > 0.975) {
                dropPositions[i] = 0;
            }
            dropPositions[i]++;
        }
    }

    @Override
    protected void onDraw(Canvas screenCanvas) {
        super.onDraw(screenCanvas);
        // Shows the bitmap as it stands, then paints the next frame into it for the following
        // draw.
        screenCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        fadeBackground();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        columnCount = width / textSize;
        // Starting rows run from 1 to height/2; with a height of 1000 that is up to row 500 (y =
        // 10000), so most drops begin below the view and stay hidden until they reset.
        dropPositions = new int[columnCount + 1];
        for (int i = 0; i < columnCount; i++) {
            dropPositions[i] = random.nextInt(height/2) + 1;
        }
    }
}
