/*
 * Size of an image made by Graphics.newPixmap.
 */
package app.peltatix.core;

public interface Pixmap {
    int getWidth();

    int getHeight();
}
