/*
 * Runs the wallpaper once under Robolectric with native graphics and saves what it drew. It
 * creates the service and its engine, hands the engine a 1080 by 1920 BitmapHolder, keeps it
 * visible for one second, then hides and destroys it. The holder's bitmap, which holds the last
 * frame, is written as a PNG, and the count of posted frames is printed.
 */
package us.normedor.booster.pro.plus;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app, and this does the Android system's part for the
 * wallpaper. Run it with: mvn test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

    @Test
    public void showWallpaper() throws Exception {
        // Shows which Application class Robolectric built from the manifest.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Wallpaper wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        BitmapHolder holder = new BitmapHolder(1080, 1920);

        // Same order as the system: create, then give the surface a size, then show; drawing
        // happens during the sleep.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        Thread.sleep(1000);
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        wallpaper.onDestroy();

        // Relative to the working directory, so a Maven run from the project root writes under
        // target.
        String picture = "target/wallpaper.png";
        try (FileOutputStream out = new FileOutputStream(picture)) {
            holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Frames drawn: " + holder.frames + "; last frame: " + picture);
    }
}
