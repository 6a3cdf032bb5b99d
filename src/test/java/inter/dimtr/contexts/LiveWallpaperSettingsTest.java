/*
 * Drives the settings activity through both ways a user reaches it, the visualizer's settings
 * button and the live wallpaper picker. For each combination of MainMenuActivity's static paid,
 * type and adMC, it checks which preference screen and orientation the activity shows. Each test
 * runs between GLActivityTest.saveAndReset and stopAndRestore, so the statics it sets are put back
 * afterwards. The helpers find the fragment on display through the activity's m_fragmentID field.
 * They read the screen resource from PrefsFragment's static m_xmlToSet, a single value shared by
 * every fragment instance.
 */
package inter.dimtr.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import androidx.preference.ListPreference;

import inter.dimtr.R;
import inter.dimtr.animation.Interdimensional;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.animation.Waves;
import inter.dimtr.fragments.PrefsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics gives the bitmaps from Waves.draw real pixel values for Waves.count to measure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperSettingsTest {

    /**
     * Holds what saveAndReset returned until tearDown hands it back to stopAndRestore.
     */
    private Waves statics;

    @Before
    public void setUp() throws Exception {
        statics = GLActivityTest.saveAndReset();
    }

    @After
    public void tearDown() throws Exception {
        GLActivityTest.stopAndRestore(statics);
    }

    @Test
    public void settingsButtonOpensSettingsWhoseChangesReachTheRunningWaves() {
        // Paid with type 1 is the combination that must give the full landscape screen.
        MainMenuActivity.paid = true;
        MainMenuActivity.type = 1;
        GLActivity gl = GLActivityTest.start();
        gl.findViewById(R.id.imgBtnSettings).performClick();
        Intent intent = shadowOf(gl).getNextStartedActivity();
        assertEquals(LiveWallpaperSettings.class.getName(), intent.getComponent().getClassName());
        LiveWallpaperSettings settings =
                Robolectric.buildActivity(LiveWallpaperSettings.class, intent).setup().get();
        assertEquals(R.xml.settings, shownXml(settings));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());

        // Clicking "animation" opens a nested screen; idling the main looper lets that fragment
        // change run before shown looks the fragment up again.
        shown(settings).findPreference("animation").performClick();
        ShadowLooper.idleMainLooper();
        PrefsFragment nested = shown(settings);
        assertEquals("animation", nested.getPreferenceScreen().getKey());

        Interdimensional waves = GLActivityTest.waves(gl);
        // Baseline: a frame drawn before any setting changes has a count of zero.
        assertEquals(0, Waves.count(Waves.draw(waves, 1), false));
        ((ListPreference) nested.findPreference("Colors")).setValue("1");
        ((ListPreference) nested.findPreference("Fill")).setValue("1");
        // Setting the list values goes through the preferences' change handling, which must store
        // the scheme in SettingsHandlerIW and raise Interdimensional.changeColor.
        assertEquals(1, (int) ReflectionHelpers.getStaticField(SettingsHandlerIW.class, "colorScheme"));
        assertTrue(ReflectionHelpers.getStaticField(Interdimensional.class, "changeColor"));

        // Drawing the next frame consumes the flag and picks a colour index, so changeColor must
        // be false afterwards.
        Bitmap next = Waves.draw(waves, 1);
        assertFalse(ReflectionHelpers.getStaticField(Interdimensional.class, "changeColor"));
        int chosen = ReflectionHelpers.getField(waves, "cchooser"); // scheme 1 picks 0 to 3
        assertTrue(chosen >= 0 && chosen <= 3);
        // More than half the pixels must count, e.g. more than 5000 of a 100 by 100 frame.
        assertTrue(Waves.count(next, false) > next.getWidth() * next.getHeight() / 2); // no fill
    }

    @Test
    public void wallpaperPickerOpensTheLockedScreenWithAdPurchaseAndReward() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btnWallpaper).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, pick.getAction());
        // The picker names the wallpaper service component to preview.
        ComponentName wallpaper = pick.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);

        // The picker opens the settings activity that the wallpaper's declaration names.
        String settingsActivity = null;
        // Looks through each service answering the wallpaper interface, with its meta data, and
        // reads the settings activity declared by the one the picker named; settingsActivity stays
        // null if none matches.
        for (ResolveInfo service : menu.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA))
            if (service.serviceInfo.name.equals(wallpaper.getClassName()))
                settingsActivity = new WallpaperInfo(menu, service).getSettingsActivity();
        // The controller is kept so the activity can be read again after the reward changes its
        // screen.
        ActivityController<LiveWallpaperSettings> controller = Robolectric.buildActivity(
                LiveWallpaperSettings.class, new Intent().setClassName(menu, settingsActivity)).setup();
        LiveWallpaperSettings settings = controller.get();
        // Without paid or adMC, the wallpaper route shows the grey screen in portrait.
        assertEquals(R.xml.settingslwgrey, shownXml(settings));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());

        // No ad is loaded here, so watchAd must show the connection toast.
        shown(settings).findPreference("watchAd").performClick();
        assertEquals("Couldn't load ads, check your internet connection.",
                ShadowToast.getTextOfLatestToast());
        shown(settings).findPreference("purchaseApp").performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=inter.dimff"), market.getData());

        // A reward must set adMC and swap to the unlocked screen; idling lets any queued work
        // finish first.
        settings.onRewarded(null);
        ShadowLooper.idleMainLooper();
        assertTrue(MainMenuActivity.adMC);
        assertEquals(R.xml.settingslw, shownXml(controller.get()));
        // The unlocked screen no longer offers the ad.
        assertNull(shown(controller.get()).findPreference("watchAd"));
    }

    @Test
    public void typeAndUnlockChooseTheScreen() {
        // All flags reset gives the grey landscape screen.
        assertEquals(R.xml.settingsgrey, open(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        MainMenuActivity.adMC = true;
        assertEquals(R.xml.settings, open(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        MainMenuActivity.adMC = false;
        MainMenuActivity.paid = true;
        MainMenuActivity.type = 3;
        // Paid with type 3 gives the unlocked screen in portrait, as on the wallpaper route.
        assertEquals(R.xml.settingslw, open(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
    }

    /**
     * Builds the activity with a default intent, checks its orientation and returns the resource
     * of the screen it shows.
     */
    private static int open(int orientation) {
        LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
        assertEquals(orientation, settings.getRequestedOrientation());
        return shownXml(settings);
    }

    /**
     * The activity keeps the id of its preference fragment in m_fragmentID.
     */
    private static PrefsFragment shown(LiveWallpaperSettings settings) {
        return (PrefsFragment) settings.getSupportFragmentManager().findFragmentById(
                ReflectionHelpers.<Integer>getField(settings, "m_fragmentID"));
    }

    /** The xml of the screen on show, which must hold preferences. */
    private static int shownXml(LiveWallpaperSettings settings) {
        // A non-empty screen guards against a resource that inflated nothing.
        assertTrue(shown(settings).getPreferenceScreen().getPreferenceCount() > 0);
        return ReflectionHelpers.getStaticField(PrefsFragment.class, "m_xmlToSet");
    }
}
