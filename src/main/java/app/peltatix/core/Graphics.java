/*
 * Drawing contract: pixmaps are created from a file in a chosen pixel format, then drawn with
 * rectangles, lines, text and other pixmaps inside the width and height it reports.
 */
package app.peltatix.core;

import android.graphics.Paint;

public interface Graphics {

    /**
     * create new pixmap.
     *
     * @return Pixmap a new pixmap
     */
    Pixmap newPixmap(String filename, PixelFormat format);

    void clear(int color);

    void drawRect(int x, int y, int width, int height);

    void drawRectColor(int x, int y, int width, int height, int color);

    void drawLine(int x1, int y1, int x2, int y2, Paint paint);

    void drawPixmap(Pixmap pixmap, int x, int y);

    void drawText(String text, int x, int y, Paint paint);

    void drawLine(int x1, int y1, int x2, int y2, int color);

    int getWidth();

    int getHeight();

    /**
     * Pixel layouts a pixmap can be requested in.
     */
    enum PixelFormat {
        ARGB8888, ARGB4444, RGB565
    }
}
