/*
 * Launches each launcher activity under Robolectric with native graphics and saves a PNG of its
 * drawn screen under target/. The test does the host's part too. It creates the service the main
 * menu asked to start. For the wallpaper screen it runs a local banner server named through the
 * system property, then waits for the banner image before drawing.
 */
package inter.dimtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import inter.dimtr.contexts.MainMenuActivity;
import inter.dimtr.contexts.MyService;
import inter.dimtr.stand.DeveloperServer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start commands: each launcher activity as Android starts it, with the host's part
 * done, and a picture of its screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void mainMenu() throws Exception {
        Activity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Robolectric only records the service start, so the test builds MyService from the
        // recorded intent and runs onStartCommand with flags 0 and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        assertNotNull(MyService.instance);
        picture(activity, "target/main-menu.png");
    }

    @Test
    public void setWallpaper() throws Exception {
        // The developer's server stand-in runs beside the program, as the README starts it.
        DeveloperServer server = new DeveloperServer(0, "market://details?id=inter.dimff");
        server.start();
        System.setProperty("inter.dimtr.developerServer", "127.0.0.1:" + server.port());
        try {
            Activity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
            ImageView banner = activity.findViewById(R.id.banner);
            // Up to 500 rounds of 10 ms looper idling plus a 10 ms sleep; the loop ends as soon as
            // the banner has an image.
            for (int i = 0; i < 500 && banner.getDrawable() == null; i++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // android-query's thread
                Thread.sleep(10);
            }
            assertNotNull(banner.getDrawable());
            picture(activity, "target/set-wallpaper.png");
        } finally {
            server.close();
            System.clearProperty("inter.dimtr.developerServer");
        }
    }

    static void picture(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs a laid-out view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist or the stream cannot be opened; quality 100 has no
        // effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
