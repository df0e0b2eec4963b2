/*
 * Collects touches on the UI thread into a pending buffer and hands them over in batches through
 * getRegions. Each batch's objects go back to the pool on the next call. Both sides lock this
 * object, so a batch never splits an event.
 */
package app.screen;

import android.view.MotionEvent;
import android.view.View;

import app.peltatix.core.ObjectPool;
import app.peltatix.core.TouchRegions;

import java.util.ArrayList;
import java.util.List;

/**
 * The GameView's touch listener. Each event becomes a Bounds with its type (0 down, 1 up,
 * 2 move) and x and y in frame buffer pixels.
 */
public class TouchHandler implements TouchRegions, View.OnTouchListener {
    final ObjectPool<Bounds> pool = new ObjectPool<Bounds>(new ObjectPool.Factory<Bounds>() {
        @Override
        public Bounds create() {
            return new Bounds();
        }
    }, 100);
    final List<Bounds> regions = new ArrayList<Bounds>();
    final List<Bounds> buffer = new ArrayList<Bounds>();
    final int frameWidth;
    final int frameHeight;

    public TouchHandler(View view, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int kind;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                kind = 0;
                break;
            case MotionEvent.ACTION_UP:
                kind = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                kind = 2;
                break;
            default:
                // Pointer and cancel events are ignored but still consumed by returning true.
                return true;
        }
        synchronized (this) {
            Bounds bounds = pool.obtain();
            bounds.type = kind;
            // Scales view pixels to frame buffer pixels: on a 1440-wide view with a 720-wide
            // buffer, x 1000 becomes 500, truncated.
            bounds.x = (int) (event.getX() * frameWidth / v.getWidth());
            bounds.y = (int) (event.getY() * frameHeight / v.getHeight());
            buffer.add(bounds);
        }
        return true;
    }

    @Override
    public synchronized List<Bounds> getRegions() {
        // The list returned last time is emptied and reused here, so callers must be done with it
        // before calling again.
        for (Bounds bounds : regions) {
            pool.release(bounds);
        }
        regions.clear();
        regions.addAll(buffer);
        buffer.clear();
        return regions;
    }
}
