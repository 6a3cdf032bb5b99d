/*
 * Starts the app from its menu screen. onCreate reads the paid flag from the "inter.dimtr"
 * preferences and creates the billing handler only for unpaid users. It creates the shared
 * MusicHandlerRadio once, starts MyService, checks permissions, loads a rewarded ad and wires the
 * two buttons. Other screens and the wallpaper reach this state through the static fields. A later
 * permission answer overwrites SettingsHandlerIW.musicAllowed, and onDestroy cleans up the billing
 * handler when one exists.
 */
package inter.dimtr.contexts;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.biswagames.libiap.billing.InappHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import inter.dimtr.R;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.fragments.AppRaterTime;
import inter.dimtr.utilities.PermissionHandler;
import inter.dimtr.wallpaper.LiveWallpaperService;

/**
 * The start of the app: sets the music, the purchase state and the ads going, and leads to the
 * visualizer or the live wallpaper.
 */
public class MainMenuActivity extends InAppActivity {

    public static IBaseActivity g_BaseActivity;
    public static boolean paid = false;
    public static MusicHandlerRadio musicHandlerRadio;
    public static boolean visualStarted = false;
    public static boolean startOtherActivities = false;
    /**
     * 3 = live wallpaper mode, any other value the visualizer.
     */
    public static int type = 0;
    public static RewardedVideoAd mAd;
    /**
     * Set by a watched rewarded ad: the full settings are open until the app ends.
     */
    public static boolean adMC = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        g_BaseActivity = this;

        paid = getSharedPreferences("inter.dimtr", MODE_PRIVATE).getBoolean("PREFERENCE_PAID", false);
        if (!paid)
            inappHandler = new InappHandler(this);

        // The field is static, so it survives this activity being recreated. It is built on the
        // application context, so it does not hold this activity.
        if (musicHandlerRadio == null)
            musicHandlerRadio = new MusicHandlerRadio(getApplicationContext());
        // MyService sets MyService.instance in its onCreate. Song info and pausing or resuming
        // from other screens only work once the service runs.
        startService(new Intent(this, MyService.class));

        // This is a first value; onRequestPermissionsResult replaces it when the user answers.
        SettingsHandlerIW.musicAllowed = new PermissionHandler(this).checkPermissions();

        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());

        new AppRaterTime(this).app_launched();

        findViewById(R.id.btnVisualizer).setOnClickListener(v -> {
            type = 1;
            startOtherActivities = true;
            startActivity(new Intent(this, GLActivity.class));
        });
        findViewById(R.id.btnWallpaper).setOnClickListener(v -> {
            // Mode 3 is the live wallpaper; the system preview screen is asked to show
            // LiveWallpaperService.
            type = 3;
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(this, LiveWallpaperService.class));
            startActivity(intent);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHandler.MY_REQUEST_CODE) {
            // An empty result, as when the request is cancelled, counts as denied. Otherwise a
            // single denial is enough, so {GRANTED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults)
                granted &= result == PackageManager.PERMISSION_GRANTED;
            SettingsHandlerIW.musicAllowed = granted;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when the user had paid, since it is only created for unpaid users.
        if (inappHandler != null)
            inappHandler.cleanUp();
    }
}
