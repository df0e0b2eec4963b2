/*
 * Robolectric shadow that gives each SurfaceView a holder drawing into an in-memory ARGB_8888
 * bitmap, so the app's render loop can lock, draw and post frames with no real display. The bitmap
 * is public, so a test can read the drawn pixels. The holder is made on the first getHolder call
 * and reused for that view after that. Its size comes from the static width and height at that
 * moment.
 */
package app.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The display, the host's part: every SurfaceView gets a valid Surface and a Bitmap-backed lockCanvas(). */
@Implements(SurfaceView.class)
public class ShadowRenderableSurfaceView extends ShadowSurfaceView {
    /**
     * These defaults match the 720x1280 qualifier in AppTestBase; changing them affects only
     * holders made afterwards.
     */
    public static int width = 720, height = 1280;
    private BitmapHolder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (holder == null) holder = new BitmapHolder(width, height);
        return holder;
    }

    public static class BitmapHolder implements SurfaceHolder {
        public final Bitmap bitmap;
        // A Surface whose isValid() is always true; works in LEGACY and NATIVE graphics modes.
        private final Surface surface = new Surface() {
            @Override public boolean isValid() { return true; }
        };
        /**
         * A copy-on-write set, so adding the same callback twice keeps one entry.
         */
        private final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
        /** Held from lockCanvas to unlockCanvasAndPost: a whole frame at a time. */
        public final java.util.concurrent.locks.ReentrantLock frameLock = new java.util.concurrent.locks.ReentrantLock();
        BitmapHolder(int w, int h) { bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }
        @Override public Surface getSurface() { return surface; }
        /**
         * Each call returns a new Canvas over the same bitmap. The lock is taken first, so a frame
         * drawn from another thread waits until the current frame is posted. unlockCanvasAndPost
         * must run on the thread that locked, because ReentrantLock throws
         * IllegalMonitorStateException otherwise.
         */
        @Override public Canvas lockCanvas() { frameLock.lock(); return new Canvas(bitmap); }
        /**
         * The dirty rectangle is ignored: the whole bitmap is locked and drawn.
         */
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { frameLock.unlock(); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        @Override public void addCallback(Callback c) { callbacks.add(c); }
        @Override public void removeCallback(Callback c) { callbacks.remove(c); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        /**
         * Size requests are ignored, and getSurfaceFrame keeps reporting the bitmap's size.
         */
        @Override public void setFixedSize(int w, int h) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean on) {}
    }
}
