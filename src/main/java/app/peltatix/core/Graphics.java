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

    void drawRectPaint(int x, int y, int width, int height, Paint paint);

    void drawPixmap(Pixmap Pixmap, int x, int y);

    void drawText(String text, int x, int y, Paint paint);

    void drawRegion(int x, int y, int width, int height, int color);

    int getWidth();

    int getHeight();

    enum PixelFormat {
        ARGB8888, ARGB4444, RGB565
    }
}
