/*
 * Checks the wallpaper's drawing under Robolectric with native graphics. The first test drives the
 * engine as the system would through a BitmapHolder and finds the engine's RenderThread by
 * scanning live threads. It then checks that frames come only while visible, reads colours at
 * points computed from the frame count, and checks that onDestroy ends the thread. The other tests
 * call OrbitRenderer and RenderThread directly, for the geometry on a wide surface and for a
 * lockCanvas failure.
 */
package us.normedor.booster.pro.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Packed ARGB, the same form getPixel returns, so they compare with equals.
     */
    private static final int BACKGROUND = 0xff8aa8a0;
    private static final int RING = 0xff5e736d;
    private static final int DOT = 0xffa2bd3a;

    @Test
    public void engineDrawsTheOrbitOnlyWhileVisible() throws Exception {
        WallpaperService.Engine engine =
                Robolectric.buildService(Wallpaper.class).create().get().onCreateEngine();
        BitmapHolder holder = new BitmapHolder(1080, 1920);
        engine.onCreate(holder);
        // Called right after onCreate, so the engine must already have started its thread, before
        // the surface has a size.
        RenderThread thread = liveRenderThread();
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        // Sized but not yet visible, and 200 ms later still no frame has been posted.
        Thread.sleep(200);
        assertEquals(0, holder.frames);

        engine.onVisibilityChanged(true);
        Thread.sleep(400);
        engine.onVisibilityChanged(false);
        // Lets a frame in progress finish before the count is read.
        Thread.sleep(100);
        int frames = holder.frames;
        assertTrue(frames > 0);
        // setSize moved the dot to 1 degree, each frame one more
        double angle = Math.toRadians(1 + frames);
        Bitmap bitmap = holder.bitmap;
        // The dot centre is 360 px (a third of the shorter side, 1080) from the middle (540, 960);
        // for example, after 89 frames the angle is 90 degrees and the point is about (540, 600).
        assertEquals(DOT, bitmap.getPixel((int) (540 - 360 * Math.cos(angle)),
                (int) (960 - 360 * Math.sin(angle))));
        // The middle of the orbit is drawn in the dot colour too.
        assertEquals(DOT, bitmap.getPixel(540, 960));
        // 900 = 540 + 360, so this pixel lies on the ring at the orbit radius.
        assertEquals(RING, bitmap.getPixel(900, 960));
        assertEquals(BACKGROUND, bitmap.getPixel(0, 0));
        Thread.sleep(200);
        // Hidden for 200 ms and the count has not moved, so drawing stopped with visibility.
        assertEquals(frames, holder.frames);

        engine.onDestroy();
        // Checked straight after onDestroy, so onDestroy must end the thread before it returns.
        assertFalse(thread.isAlive());
    }

    @Test
    public void ringAndDotFollowTheShorterSide() {
        OrbitRenderer renderer = new OrbitRenderer();
        // radius 200, dot radius 40, dot centre (250, 296) at 1 degree
        renderer.setSize(900, 600);
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(bitmap));
        // The centre is (450, 300) and the radius 200, so the ring crosses x 650 on the middle
        // row.
        assertEquals(RING, bitmap.getPixel(650, 300));
        // 215 is 35 px left of the dot centre, inside its 40 px radius; 205 is 45 px left, outside
        // it.
        assertEquals(DOT, bitmap.getPixel(215, 296));
        assertEquals(BACKGROUND, bitmap.getPixel(205, 296));
    }

    @Test
    public void threadStopsWhenTheCanvasCannotBeLocked() throws Exception {
        // lockCanvas fails on every call, and the thread has to end rather than retry, which join
        // with a 2 second limit checks.
        BitmapHolder holder = new BitmapHolder(10, 10) {
            @Override
            public Canvas lockCanvas() {
                throw new IllegalArgumentException();
            }
        };
        RenderThread thread = new RenderThread(holder, new OrbitRenderer());
        thread.start();
        thread.resumeRendering();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /**
     * Scans every thread in the JVM and returns the first live RenderThread, failing if there is
     * none.
     */
    private static RenderThread liveRenderThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RenderThread && t.isAlive()) {
                return (RenderThread) t;
            }
        }
        throw new AssertionError("no render thread");
    }
}
