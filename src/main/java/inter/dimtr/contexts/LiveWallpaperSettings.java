/*
 * Hosts the wallpaper's preference screens in one generated container and picks a full or
 * greyed-out preference layout from shared flags in MainMenuActivity. Rewarded video ads and
 * in-app billing feed back into those flags: a reward sets adMC and recreates the activity so
 * onCreate loads the full layout, and a purchase stores PREFERENCE_PAID and sets paid before
 * opening the main menu. After a preference fragment is built, postPreferenceCreation wires its
 * purchase and ad buttons. onPause, onResume and onBackPressed work with MyService and
 * MusicHandlerRadio so radio playback pauses when the screen is left, except when it is left
 * through back.
 */
package inter.dimtr.contexts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.android.billingclient.api.Purchase;
import com.biswagames.libiap.billing.InappHandler;
import com.biswagames.libiap.billing.PurchaseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import inter.dimtr.R;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.audio.ExoPlayerHandler;
import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.fragments.PrefsFragment;

import java.util.List;

public class LiveWallpaperSettings extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback, PrefsFragment.OnPreferenceCreated,
        RewardedVideoAdListener, PurchaseListener {

    /**
     * Id of the container layout built in onCreate; every fragment transaction in this class
     * replaces the content of this view.
     */
    private int m_fragmentID ;
    private InappHandler inapphandler;
    private SettingsHandlerIW settingshandler;
    /**
     * Set by onBackPressed and cleared in onResume; while it is set, onPause leaves playback
     * running.
     */
    private boolean backChosen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the shared type value is 3 the screen is locked to portrait, otherwise to
        // landscape, and the same check later picks the lw layout variants.
        if (MainMenuActivity.type==3)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        MainMenuActivity.startOtherActivities=false;
        // The rewarded ad object is shared through MainMenuActivity, so this activity takes over
        // its callbacks while it exists and detaches them again in onDestroy.
        if(MainMenuActivity.mAd!=null)
            MainMenuActivity.mAd.setRewardedVideoAdListener(this);
        settingshandler = new SettingsHandlerIW(this, this,false);
        settingshandler.valuesOnCreate();
        // The billing handler exists only when not yet paid, so onActivityResult and onDestroy
        // must test it for null before use.
        if(!MainMenuActivity.paid) {
            inapphandler = new InappHandler(this);
            inapphandler.SetPurchaseListener(this);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A generated id avoids clashes with resource ids, and the fragment transactions below
        // need the container to have an id.
        m_fragmentID = View.generateViewId();
        layout.setId(m_fragmentID);
        setContentView(layout);

        if (MainMenuActivity.type==3) {
            // Paying or having earned an ad reward selects the full layout, otherwise the grey
            // variant; onRewarded depends on this check when it recreates the activity.
            if (MainMenuActivity.paid ||MainMenuActivity.adMC)
                getSupportFragmentManager().beginTransaction()
                        .replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Interdimensional Waves", R.xml.settingslw)).commit();
            else
                getSupportFragmentManager().beginTransaction().replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Interdimensional Waves", R.xml.settingslwgrey)).commit();
        }else{
            if (MainMenuActivity.paid ||MainMenuActivity.adMC)
                getSupportFragmentManager().beginTransaction()
                        .replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Interdimensional Waves", R.xml.settings)).commit();
            else
                getSupportFragmentManager().beginTransaction().replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Interdimensional Waves", R.xml.settingsgrey)).commit();
        }

        setTitle("Settings -> Interdimensional Waves");
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        Log.i("LISTENER", "Preference Start screen");
        PrefsFragment fragment = new PrefsFragment();
        Bundle args = new Bundle();
        // ARG_PREFERENCE_ROOT makes the new fragment show only the nested screen with this key
        // instead of the whole hierarchy.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(m_fragmentID, fragment, pref.getKey()).addToBackStack(null).commit();
        return true;
    }


    @Override
    public void postPreferenceCreation() {
        // The current fragment is reached through a static field, which may not be set yet, so
        // wiring is skipped rather than risking a null dereference.
        if(PrefsFragment.m_currentInstance==null)
            return;
        if(PrefsFragment.m_currentInstance.getPreferenceManager()==null)
            return;

        if(!MainMenuActivity.paid) {
            Preference purchasebtn = PrefsFragment.m_currentInstance.getPreferenceManager().findPreference("purchaseApp");
            if (purchasebtn != null) {
                purchasebtn.setOnPreferenceClickListener(preference -> {
                    if (!MainMenuActivity.paid) {
                        try {
                            // If no activity can handle the link, the exception is only logged and
                            // the user gets no feedback.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inter.dimff")));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                    return true;
                });
            }
        }
        // The watch-ad button is wired unless the app is both paid and already rewarded.
        if(!MainMenuActivity.paid||!MainMenuActivity.adMC){
            Preference adbtn = PrefsFragment.m_currentInstance.getPreferenceManager().findPreference("watchAd");
            if (adbtn != null) {
                adbtn.setOnPreferenceClickListener(preference -> {
                    if(MainMenuActivity.mAd != null) {
                        // A loaded ad is shown at once; otherwise a new load is started and the
                        // toast asks the user to retry, so a later click can show it once loading
                        // finishes.
                        if (MainMenuActivity.mAd.isLoaded())
                            MainMenuActivity.mAd.show();
                        else {
                            MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
                            showToast();
                        }
                    }
                    return true;
                });
            }
        }
    }

    private void showToast(){
        Toast.makeText(this,"Couldn't load ads, check your internet connection.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            settingshandler.onChangeSW(sharedPreferences);
    }

    @Override
    public void onRewardedVideoAdLoaded() {}
    @Override
    public void onRewardedVideoAdOpened() {}
    /**
     * Starting, closing, leaving the app and failing to load each request a fresh ad, so the
     * shared object is kept loaded for the next button click.
     */
    @Override
    public void onRewardedVideoStarted() { MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build()); }
    @Override
    public void onRewardedVideoAdClosed() { MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build()); }
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The flag is static and outlives this instance; recreate runs onCreate again, which now
        // sees adMC true and loads the full layout.
        MainMenuActivity.adMC=true;
        recreate();
    }
    @Override
    public void onRewardedVideoAdLeftApplication() { MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build()); }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) { MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build()); }

    @Override
    public void onBillingClientSetupFinished() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the billing handler can finish a purchase flow it started; when
        // paid, no handler exists.
        if(!MainMenuActivity.paid && inapphandler!=null)
            inapphandler.onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(MainMenuActivity.mAd!=null)
            MainMenuActivity.mAd.setRewardedVideoAdListener(null);
        if(inapphandler!=null)
            inapphandler.cleanUp();
        if(inapphandler!=null)
            inapphandler.SetPurchaseListener(null);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchaseHistoryRecords) {
        // An empty list changes nothing; for each purchase reported while not paid, the paid flag
        // is persisted in the package-named preferences and the main menu is opened.
        if(!MainMenuActivity.paid)
            for(Purchase h : purchaseHistoryRecords){
                SharedPreferences prefs=this.getSharedPreferences("inter.dimtr", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("PREFERENCE_PAID",true);
                editor.apply();
                MainMenuActivity.paid=true;
                startActivity(new Intent(this,MainMenuActivity.class));
            }
    }

    @Override
    public void simulatePurchase() {
        if(!MainMenuActivity.paid) {
            SharedPreferences prefs=this.getSharedPreferences("inter.dimtr", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean("PREFERENCE_PAID",true);
            editor.apply();
            MainMenuActivity.paid=true;
            startActivity(new Intent(this,MainMenuActivity.class));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(MainMenuActivity.musicHandlerRadio!=null && !GLActivity.pressedPause) {
            // 6 = paused, 5 = playing, 8 = error state
            if (MusicHandlerRadio.state == 6) {
                if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null){
                    try{
                        MyService.instance.ResumeExoplayer();
                        MusicHandlerRadio.state=5;
                        if (MainMenuActivity.musicHandlerRadio.filePlaying && GLActivity.imgBtnPlay != null)
                            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                    }catch (IllegalStateException e) {
                        // Marking state 8 stops both onResume and onPause from touching the player
                        // again, since they only act on 6 and 5.
                        MusicHandlerRadio.state=8;
                    }
                }
            } else {
                // With music not paused, the activity switch is treated as done so the service
                // drops its changing flag.
                MyService.activityChanging = false;
            }
        }
        backChosen=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is skipped when leaving through back, or when the user paused playback manually,
        // so music carries on into the previous screen.
        if(!backChosen && MainMenuActivity.musicHandlerRadio!=null && !GLActivity.pressedPause) {
            if(MusicHandlerRadio.state==5) {
                if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
                    try {
                        MyService.instance.PauseExoplayer();
                        MusicHandlerRadio.state = 6;
                        if (GLActivity.imgBtnPlay != null)
                            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_play);
                    }catch (IllegalStateException e) {
                        MusicHandlerRadio.state=8;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the service an activity switch is under way and marks backChosen before finish, so
        // the onPause that follows keeps the music playing.
        MyService.activityChanging = true;
        backChosen=true;
        finish();
    }
}
