/*
 * Provides a live wallpaper in which each engine owns an OrbitRenderer and a RenderThread that
 * draws it on the engine's surface. The thread starts paused at creation and is resumed or paused
 * as the wallpaper's visibility changes. The renderer is resized whenever the surface changes, and
 * the thread is stopped and joined when the engine is destroyed.
 */
package us.normedor.booster.pro.plus;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class Wallpaper extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own renderer and thread, so separate wallpaper instances share no
        // drawing state.
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {

        private RenderThread renderThread;
        private OrbitRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            renderer = new OrbitRenderer();
            renderThread = new RenderThread(surfaceHolder, renderer);
            renderThread.start();
        }

        @Override
        public void onDestroy() {
            // Stop rendering
            renderThread.stopRendering();

            // Wait for thread to stop
            joinThread(renderThread);
            // Cleared only after join has returned, when the thread has already finished.
            renderThread = null;

            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                renderThread.resumeRendering();
            } else {
                renderThread.pause();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Passes the new size to the renderer so its centre and radii match the surface.
            renderer.setSize(width, height);
        }

        // Try again upon InterruptedException
        private void joinThread(Thread t) {
            // join is retried after each interruption until it completes, so onDestroy doesn't go
            // on while the thread still runs.
            boolean retry = true;
            while (retry) {
                try {
                    t.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
