/*
 * Checks under Robolectric that the wallpaper engine draws into a 160x120 bitmap while it is
 * visible, at a rate set by its preferences, and stops once hidden. The test calls the engine in a
 * host's order (surface attached, size reported, visibility on) and then advances the main
 * looper's clock to count frames and pixels.
 */
package inter.dimtr.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import androidx.preference.PreferenceManager;

import inter.dimtr.animation.Interdimensional;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.animation.Waves;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native mode makes Robolectric paint real pixels into the bitmap, and the pixel counts below
 * depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    private Waves statics;
    private final Bitmap screen = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
    private final int[] posted = {0};

    @Before
    public void setUp() throws Exception {
        statics = new Waves(SettingsHandlerIW.class, Interdimensional.class, LiveWallpaperService.class);
        SettingsHandlerIW.musicAllowed = false;
    }

    @After
    public void tearDown() throws Exception {
        statics.restore();
    }

    @Test
    public void engineDrawsTheWavesWhileVisibleAndFollowsTheSettings() {
        LiveWallpaperService service =
                Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();

        // The host's window gives the engine its surface, a bitmap here that counts the frames.
        Waves.attach(engine, screen, posted);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888,
                screen.getWidth(), screen.getHeight());

        engine.onVisibilityChanged(true);
        assertEquals(1, posted[0]);
        // Advancing the paused main looper by 100 ms runs every frame callback that falls due in
        // that span.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1 + 100 / 5, posted[0]); // a frame every loopDelay (5 ms with no settings)
        assertTrue(Waves.count(screen, true) > 0);
        assertEquals(0, Waves.count(screen, false));

        // commit() writes synchronously, so the new values are stored before the looper is
        // advanced.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("speed", "40").putString("Fill", "1").commit();
        // Clearing every pixel to 0 removes earlier frames, so the checks below see only frames
        // drawn under the new settings.
        screen.eraseColor(0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // 21 frames so far plus 200 / 40 = 5 gives 26.
        assertEquals(1 + 100 / 5 + 200 / 40, posted[0]); // now every 40 ms
        assertTrue(Waves.count(screen, true) > 0);  // curves, on a background no longer filled:
        // Waves.count(screen, false) must exceed 9600, half of the 160 * 120 = 19200 pixels.
        assertTrue(Waves.count(screen, false) > screen.getWidth() * screen.getHeight() / 2);

        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Still 26 after a hidden second, so no frame is posted while the engine is invisible.
        assertEquals(1 + 100 / 5 + 200 / 40, posted[0]);
    }
}
