/*
 * Launches MainMenuActivity under Robolectric and checks what a launch sets up and where its two
 * buttons lead. It also checks how permission answers set SettingsHandlerIW.musicAllowed, when a
 * purchase unlocks the app and is kept, and that launches are counted in shared preferences.
 * MainMenuActivity's static fields outlive a single test in the same process, so resetStatics
 * returns every one the tests read to its starting value before each test.
 */
package inter.dimtr.contexts;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import inter.dimtr.R;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.utilities.PermissionHandler;
import inter.dimtr.wallpaper.LiveWallpaperService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main menu as the launcher starts it, the purchase rule, the launch count.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Opens the same shared preference files the activity writes, so stored values can be read
     * back.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Statics survive from one test to the next in the same JVM, so a launch here must not see
     * another test's paid or type.
     */
    @Before
    public void resetStatics() {
        MainMenuActivity.paid = false;
        MainMenuActivity.musicHandlerRadio = null;
        MainMenuActivity.type = 0;
        MainMenuActivity.startOtherActivities = false;
        MainMenuActivity.adMC = false;
        MainMenuActivity.visualStarted = false;
        MainMenuActivity.mAd = null;
        MainMenuActivity.g_BaseActivity = null;
        SettingsHandlerIW.musicAllowed = false;
    }

    /**
     * setup runs create, start and resume, as the launcher would.
     */
    private static MainMenuActivity launch() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void launchSetsAppGoingAndBothWaysInLeadOn() {
        // Granting both permissions before launch lets onCreate allow music without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        MainMenuActivity activity = launch();
        assertTrue(SettingsHandlerIW.musicAllowed);
        assertFalse(MainMenuActivity.paid);
        assertNotNull(activity.inappHandler);
        assertNotNull(MainMenuActivity.musicHandlerRadio);
        assertNotNull(MainMenuActivity.mAd);
        assertEquals(activity, MainMenuActivity.g_BaseActivity);
        // A launch starts MyService; Robolectric only records the request, so the test reads it
        // from the application's shadow.
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ShadowActivity shadow = shadowOf(activity);
        // Drops activities recorded during launch, so the next one read is the button's.
        shadow.clearNextStartedActivities();
        activity.findViewById(R.id.btnVisualizer).performClick();
        Intent visualizer = shadow.getNextStartedActivity();
        assertEquals(GLActivity.class.getName(), visualizer.getComponent().getClassName());
        // The visualizer route must leave type at something other than 3 and set
        // startOtherActivities.
        assertTrue(MainMenuActivity.type != 3);
        assertTrue(MainMenuActivity.startOtherActivities);

        activity.findViewById(R.id.btnWallpaper).performClick();
        Intent wallpaper = shadow.getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", wallpaper.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class), wallpaper.getParcelableExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // The wallpaper route sets type to 3, the value LiveWallpaperSettingsTest uses to get the
        // portrait screens.
        assertEquals(3, MainMenuActivity.type);
    }

    @Test
    public void withoutPermissionsItAsksAndFollowsTheAnswer() {
        // With no grants, launch must request both permissions under MY_REQUEST_CODE and leave
        // music off.
        MainMenuActivity activity = launch();
        assertFalse(SettingsHandlerIW.musicAllowed);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHandler.MY_REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, RECORD_AUDIO}, request.requestedPermissions);

        String[] asked = request.requestedPermissions;
        // Both granted under the matching code allows music.
        activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, asked,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(SettingsHandlerIW.musicAllowed);
        // Another request's answer leaves it alone.
        activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE + 1, asked,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(SettingsHandlerIW.musicAllowed);
        // One refusal is enough to refuse.
        activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, asked,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertFalse(SettingsHandlerIW.musicAllowed);
        // A cancelled request (no results) is a refusal too.
        SettingsHandlerIW.musicAllowed = true;
        activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, new String[0], new int[0]);
        assertFalse(SettingsHandlerIW.musicAllowed);
    }

    @Test
    public void onlyACompletedPurchaseUnlocksAndIsRememberedOnTheNextLaunch() {
        MainMenuActivity activity = launch();
        // The billing stand-in reports nothing by itself.
        assertFalse(MainMenuActivity.paid);
        // The activity stores the purchase under PREFERENCE_PAID in this file.
        SharedPreferences prefs = app.getSharedPreferences("inter.dimtr", Context.MODE_PRIVATE);
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();

        // A pending purchase must change nothing: no flag, no stored key, no restart.
        activity.onPurchasesUpdated(Collections.singletonList(new Purchase(Purchase.PurchaseState.PENDING)));
        assertFalse(MainMenuActivity.paid);
        assertFalse(prefs.contains("PREFERENCE_PAID"));
        assertNull(shadow.getNextStartedActivity());

        // A completed purchase sets paid, stores it and restarts MainMenuActivity.
        activity.onPurchasesUpdated(Collections.singletonList(new Purchase(Purchase.PurchaseState.PURCHASED)));
        assertTrue(MainMenuActivity.paid);
        assertTrue(prefs.getBoolean("PREFERENCE_PAID", false));
        assertEquals(MainMenuActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        // Clearing the static shows the next launch reads paid back from preferences; a paid
        // launch also leaves inappHandler unset.
        MainMenuActivity.paid = false;
        MainMenuActivity next = launch();
        assertTrue(MainMenuActivity.paid);
        assertNull(next.inappHandler);
    }

    @Test
    public void eachLaunchIsCountedForTheReviewPrompt() {
        // launch_count rises by one per launch, 1 then 2, starting from zero since Robolectric
        // gives each test a fresh application.
        SharedPreferences rater = app.getSharedPreferences("apprater3ytryrty01", Context.MODE_PRIVATE);
        launch();
        assertEquals(1, rater.getLong("launch_count", 0));
        launch();
        assertEquals(2, rater.getLong("launch_count", 0));
    }
}
