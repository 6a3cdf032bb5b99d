/*
 * Drives the older settings screen and the older live wallpaper under Robolectric with native
 * graphics, so the wallpaper really paints into a bitmap. The tests click preference rows as a
 * touch would and idle the main looper so dialogs and posted frames run. They then read the result
 * back through a fresh LiveWallpaperService or from the pixels drawn.
 * LiveWallpaperSettings.appstore is static and one test changes it, so it is reset around every
 * test.
 */
package inter.dimtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import inter.dimtr.animation.Waves;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older settings screen (a framework PreferenceActivity), the older live
 * wallpaper that reads its values from "mobile.visuals.polar.lotus", and AdPreference.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderGenerationTest {

    /**
     * Running both before and after keeps a changed appstore from reaching the next test, whatever
     * the order.
     */
    @Before
    @After
    public void resetAppstore() {
        LiveWallpaperSettings.appstore = 0;
    }

    private static LiveWallpaperSettings open() {
        // setup takes the activity through create, start and resume, so its list and its first
        // dialog exist.
        return Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
    }

    /** Clicks the row of a preference in the screen's list, as a touch does. */
    private static void clickRow(ListView list, Preference preference) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                // No view is passed; the row index serves as both the position and the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + preference.getKey());
    }

    @Test
    public void screenShowsAPromotionAndItsChoiceIsReadByTheOlderWallpaper() {
        LiveWallpaperSettings settings = open();
        // Opening the screen shows this dialog at once, before any click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the FullVpromoter dialog

        // Animation settings -> Wave shape -> "Interstellar flow" (value 3), as a user picks it.
        clickRow(settings.getListView(), settings.findPreference("animation"));
        // The animation row is a nested screen that opens as a dialog, and its list has the id
        // android.R.id.list.
        Dialog animation = ShadowDialog.getLatestDialog();
        clickRow((ListView) animation.findViewById(android.R.id.list),
                settings.findPreference("Visual"));
        // This lets the wave list dialog open before its row 3 is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView waves = ShadowAlertDialog.getLatestAlertDialog().getListView();
        waves.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A new service reads the stored choice when its engine is created, so a chooser of 3
        // shows the click was saved.
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class)
                .create().get();
        service.onCreateEngine();
        assertEquals(3, service.chooser);
    }

    @Test
    public void fullOpensTheStorePageOfTheChosenAppstoreAndBackFinishes() {
        LiveWallpaperSettings settings = open();
        Preference full = settings.findPreference("Full");
        clickRow(settings.getListView(), full);
        // With appstore 0, the Full row opens a market: link to inter.dimff.
        assertEquals("market://details?id=inter.dimff",
                shadowOf(settings).getNextStartedActivity().getDataString());
        // Value 2 switches the same row to a web store address.
        LiveWallpaperSettings.appstore = 2;
        clickRow(settings.getListView(), full);
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=inter.dimff",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adPreferenceRowHoldsTheBanner() {
        LiveWallpaperSettings settings = open();
        AdPreference ad = new AdPreference(settings);
        settings.getPreferenceScreen().addPreference(ad);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<AdView> banners = new ArrayList<>();
        // Exactly one banner is expected among the list's views once the row is added and the
        // looper idles.
        SetWallpaperActivityTest.collect(settings.getListView(), AdView.class, banners);
        assertEquals(1, banners.size());
    }

    @Test
    public void engineFollowsItsSettingsAndDrawsItsWaves() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(LiveWallpaperService.PREFERENCES, 0);
        // commit writes at once, so the service created next sees Visual 7 and Colors 15.
        prefs.edit().putString("Visual", "7").putString("Colors", "15").commit();
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class)
                .create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        assertEquals(7, service.chooser);
        assertEquals(5, service.loopDelay); // the unset "speed" ("11") means 5 ms
        // No new engine is made; loopDelay follows the changed speed while the service runs.
        prefs.edit().putString("speed", "9").commit();
        assertEquals(9, service.loopDelay);

        // On a surface (a bitmap here), visible, the engine draws a frame every loopDelay ms.
        Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        int[] posted = {0};
        Waves.attach(engine, frame, posted);
        engine.onVisibilityChanged(true);
        // 981 ms at a 9 ms delay spans 109 further frames, so 110 posts are expected, counting the
        // first.
        ShadowLooper.idleMainLooper(109 * 9, TimeUnit.MILLISECONDS); // past the 100-frame fade-in
        assertEquals(110, posted[0]);

        // Colors 15: magenta and blue copies of the wave (and their smoothed edges) on black.
        Set<Integer> seen = colors(frame);
        assertTrue(seen.containsAll(
                Arrays.asList(Color.BLACK, Color.rgb(241, 14, 212), Color.BLUE)));
        // No pixel carries more green than the magenta's 14.
        for (int color : seen) {
            assertTrue(Integer.toHexString(color), Color.green(color) <= 14);
        }

        // A new colour scheme (12, yellow) shows in the next frame.
        prefs.edit().putString("Colors", "12").commit();
        // One loopDelay later, the next frame already uses scheme 12.
        ShadowLooper.idleMainLooper(9, TimeUnit.MILLISECONDS);
        boolean yellow = false;
        for (int color : colors(frame)) {
            yellow |= Color.red(color) == 255 && Color.green(color) == 240;
            // Every pixel under scheme 12 has at least as much green as blue, and some pixels are
            // yellow, with red 255 and green 240.
            assertTrue(Integer.toHexString(color), Color.green(color) >= Color.blue(color));
        }
        assertTrue(yellow);

        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Hiding the engine lets one more post through, then none for a whole second.
        assertEquals(111, posted[0]);
        engine.onDestroy();
    }

    /**
     * Collects the distinct pixel colours of the whole bitmap, scanned row by row.
     */
    private static Set<Integer> colors(Bitmap bitmap) {
        Set<Integer> set = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                set.add(bitmap.getPixel(x, y));
            }
        }
        return set;
    }
}
