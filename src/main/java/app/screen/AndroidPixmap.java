/*
 * Wraps a decoded Bitmap as the core Pixmap type; its size is the bitmap's, and AndroidGraphics
 * draws the bitmap field directly.
 */
package app.screen;

import android.graphics.Bitmap;

import app.peltatix.core.Pixmap;

public class AndroidPixmap implements Pixmap {
    final Bitmap bitmap;

    AndroidPixmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
