package inter.dimtr.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import androidx.preference.PreferenceManager;

import com.android.internal.view.BaseSurfaceHolder;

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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    private Waves statics;
    private final Bitmap screen = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
    private int posted;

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

        // The window the host attaches gives the holder a surface and allows drawing; here the
        // surface is a bitmap that counts the frames posted to it.
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.mSurface = new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                posted++;
            }
        };
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());

        engine.onVisibilityChanged(true);
        assertEquals(1, posted);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1 + 100 / 5, posted); // a frame every loopDelay (5 ms with no settings)
        assertTrue(Waves.count(screen, true) > 0);
        assertEquals(0, Waves.count(screen, false));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("speed", "40").putString("Fill", "1").commit();
        screen.eraseColor(0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1 + 100 / 5 + 200 / 40, posted); // now every 40 ms
        assertTrue(Waves.count(screen, true) > 0);  // curves, on a background no longer filled:
        assertTrue(Waves.count(screen, false) > screen.getWidth() * screen.getHeight() / 2);

        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1 + 100 / 5 + 200 / 40, posted);
    }
}
