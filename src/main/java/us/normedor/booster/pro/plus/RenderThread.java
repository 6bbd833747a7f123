/*
 * Runs a frame loop on its own thread that advances and draws an OrbitRenderer onto a
 * SurfaceHolder at about 25 frames per second. It starts paused and blocks on lock until
 * resumeRendering is called. pause makes it block again before the next frame. stopRendering ends
 * the loop and also wakes a paused thread so it can exit.
 */
package us.normedor.booster.pro.plus;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {

    /**
     * Guards paused and running, and is the monitor that waitWhilePaused waits on.
     */
    private Object lock = new Object();
    private boolean running = true;
    private boolean paused = true;
    private SurfaceHolder holder;
    private OrbitRenderer renderer;
    private int frameRate = 25;
    /**
     * Target milliseconds per frame: 1000 / 25 = 40.
     */
    private int frameDelay = 1000 / frameRate;

    RenderThread(SurfaceHolder holder, OrbitRenderer renderer) {
        this.holder = holder;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        while (running) {
            // Returns once unpaused. running is checked again afterwards because stopRendering
            // also clears paused to release this wait.
            waitWhilePaused();

            // Draw the next frame
            if (running) {
                long start = System.currentTimeMillis();

                Canvas c = null;
                try {
                    c = holder.lockCanvas();
                    if (c != null) {
                        renderer.advanceAngle();
                        renderer.draw(c);
                    } else {
                        // A null canvas means there is no surface to draw on, so the frame is
                        // skipped and the loop tries again.
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    // The surface could not be locked; stop rendering.
                    stopRendering();
                } finally {
                    // The canvas is posted only if it was locked; posting is what makes the drawn
                    // frame visible.
                    if (c != null) {
                        try {
                            holder.unlockCanvasAndPost(c);
                        } catch (IllegalArgumentException e) {
                            // The surface could not be posted; stop rendering.
                            stopRendering();
                        }
                    }
                }

                // Wait for next frame
                long duration = System.currentTimeMillis() - start;
                try {
                    // Sleeps off the rest of the 40 ms budget, so a 15 ms frame sleeps 25 ms and a
                    // frame of 40 ms or more doesn't sleep.
                    if (frameDelay > duration) {
                        Thread.sleep(frameDelay - duration);
                    }
                } catch (InterruptedException ex) {

                }
            }
        }
    }

    public void stopRendering() {
        synchronized (lock) {
            // Clearing paused lets a thread blocked in waitWhilePaused leave its loop and see that
            // running is false.
            paused = false;
            running = false;
            lock.notifyAll();
        }
    }

    public void pause() {
        synchronized (lock) {
            // No notify is needed, because the loop reads paused only at the top of the next
            // frame.
            paused = true;
        }
    }

    public void resumeRendering() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (lock) {
            while (paused) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }
}
