/*
 * Turns the core Graphics calls into Android Canvas calls on one fixed bitmap, so every draw lands
 * in that bitmap rather than on the screen. Images come from the app's assets, are decoded in the
 * requested pixel format and are wrapped as AndroidPixmap, which drawPixmap unwraps again. The
 * rectangle and color-line calls share one Paint, and each sets its color before drawing.
 */
package app.screen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.peltatix.core.Graphics;
import app.peltatix.core.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws with a Canvas on the frame buffer, which GameView then scales to the screen.
 */
public class AndroidGraphics implements Graphics {
    final AssetManager assets;
    final Bitmap frameBuffer;
    final Canvas canvas;
    final Paint paint = new Paint();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Pixmap newPixmap(String fileName, PixelFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Any other format, including null, decodes as ARGB_8888.
        if (format == PixelFormat.RGB565) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        } else if (format == PixelFormat.ARGB4444) {
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        } else {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmap = null;
        // The stream is closed on every path; a failed open leaves bitmap null, so it ends in the
        // same exception as undecodable data below.
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // reported below
        }
        if (bitmap == null) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        }
        return new AndroidPixmap(bitmap);
    }

    @Override
    public void clear(int color) {
        canvas.drawColor(color);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        drawRectColor(x, y, width, height, Color.BLACK);
    }

    @Override
    public void drawRectColor(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Canvas takes right and bottom edges, not a size: x 10 with width 50 fills from 10 to 60.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2, Paint linePaint) {
        canvas.drawLine(x1, y1, x2, y2, linePaint);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // Only an AndroidPixmap can be drawn; any other Pixmap fails the cast.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    @Override
    public void drawText(String text, int x, int y, Paint textPaint) {
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int color) {
        paint.setColor(color);
        // Only the color is set, so the shared paint keeps whatever style the last drawRectColor
        // left.
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
