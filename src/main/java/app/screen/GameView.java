/*
 * Runs the render loop on its own thread: startLoop launches it, and stopLoop clears the running
 * flag and waits for the thread to end. Each pass asks the host's current screen to render and
 * update with a scaled time step. It then stretches the shared frame bitmap over the whole surface
 * canvas.
 */
package app.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements Runnable {

    /**
     * Declared volatile so the loop thread sees stopLoop clearing it.
     */
    volatile boolean running = false;
    Thread thread = null;
    Bitmap frame;
    SurfaceHolder holder;
    BillingActivity host;


    public GameView(BillingActivity activity, Bitmap bitmap) {
        super(activity);
        this.host = activity;
        this.frame = bitmap;
        holder = getHolder();
    }

    public void stopLoop() {
        running = false;
        // Keeps joining until the join succeeds; an interrupt only restarts the wait.
        while (true) {
            try {
                thread.join();
                return;
            } catch (InterruptedException e) {
                // retry
            }
        }
    }

    public void startLoop() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    // Our implementation of Runnable's, run method
    @Override
    public void run() {
        Canvas canvas;
        long frameStartTime = System.nanoTime();
        while (running) {
            // Spins without sleeping until the surface is valid. frameStartTime is not reset
            // meanwhile, so the first frame after the wait gets the clamped step.
            if (!holder.getSurface().isValid()) {
                continue;
            }
            // Nanoseconds are divided by 10^7, so the step is in hundredths of a second: a 16 ms
            // frame gives 1.6. Anything over 31.5 ms is clamped to 3.15.
            float deltaTime = (System.nanoTime() - frameStartTime) / 10000000.0f;
            frameStartTime = System.nanoTime();
            if (deltaTime > 3.15) {
                deltaTime = 3.15f;
            }
            try {
                // Render runs before update, so each posted frame shows the state from before this
                // step's update. An exception from either call is printed, and the frame is still
                // posted.
                host.getScreen().render(deltaTime);
                host.getScreen().update(deltaTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    Rect dst = new Rect();
                    canvas.getClipBounds(dst);
                    // A null source rectangle with the clip bounds as destination stretches the
                    // whole bitmap over the canvas.
                    canvas.drawBitmap(frame, null, dst, null);
                    holder.unlockCanvasAndPost(canvas);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
