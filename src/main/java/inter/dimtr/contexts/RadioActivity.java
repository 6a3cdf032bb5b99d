package inter.dimtr.contexts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import inter.dimtr.R;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.audio.ExoPlayerHandler;
import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.fragments.PrefsFragment;

/**
 * RadioActivity class, simple activity to show online radio options
 *
 * @see inter.dimtr.contexts.IBaseActivity
 * @see PreferenceFragmentCompat.OnPreferenceStartScreenCallback
 * @see PrefsFragment.OnPreferenceCreated
 * @see SharedPreferences.OnSharedPreferenceChangeListener
 */
public class RadioActivity extends AppCompatActivity implements IBaseActivity, PreferenceFragmentCompat.OnPreferenceStartScreenCallback, PrefsFragment.OnPreferenceCreated, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only by onBackPressed so that onPause skips pausing the player; onResume resets it to
     * false.
     */
    private  boolean backChosen = false;

    /**
     * Runtime id of the container built in code; every fragment replace in this activity targets
     * it.
     */
    private int m_fragmentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainMenuActivity.g_BaseActivity = this;
        SettingsHandlerIW.currentActivity = 3;
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // generateViewId gives an id that cannot clash with ids from resources, which this layout
        // does not have.
        m_fragmentID = View.generateViewId();
        layout.setId(m_fragmentID);

        setContentView(layout);
        // newInstance also stores the fragment in PrefsFragment.m_currentInstance, which
        // postPreferenceCreation reads.
        getSupportFragmentManager().beginTransaction().replace(m_fragmentID, PrefsFragment.newInstance(R.xml.radio_paid)).commit();

    }

    /**
     * Called when a new menu option is chosen from the radio menu
     *
     * @param preferenceFragmentCompat
     * @param preferenceScreen used to distinguish one case from another
     * @return always return true
     */
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, final PreferenceScreen preferenceScreen) {
        Log.i("LISTENER", "Preference Start screen");
        // Built with the constructor, so m_xmlToSet and m_currentInstance keep their values from
        // the last newInstance call. The root key picks the sub-screen inside that same xml.
        PrefsFragment fragment = new PrefsFragment();
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
        fragment.setArguments(args);
        // Added to the back stack so that back returns to the parent list instead of leaving the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(m_fragmentID, fragment, preferenceScreen.getKey()).addToBackStack(null).commit();
        // True tells the framework the screen change was handled here.
        return true;
    }

    /**
     * used as a listener on radio switch preference since it is the Radio Activity,
     * the method is in RadioActivity class
     */
    @Override
    public void postPreferenceCreation() {

        // Nothing to update until a fragment has been made through newInstance.
        if(PrefsFragment.m_currentInstance == null){
            return;
        }

        //used as a coded listener in order to change the valie of a switch preference
        SwitchPreference switch_preference = PrefsFragment.m_currentInstance.findPreference("switch_preference_1");

        //channel list, enabled only while the radio is on
        ListPreference channelList = PrefsFragment.m_currentInstance.findPreference("channel");

        SharedPreferences prefs = this.getSharedPreferences("inter.dimtr", Context.MODE_PRIVATE);
        // Runs on every preference creation. onDestroy removes the listener.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Without a radio handler, the switch and the channel list keep the state from the xml.
        if (MainMenuActivity.musicHandlerRadio != null) {

            if (MainMenuActivity.musicHandlerRadio.startRadio) {
                Log.i("CHECK", "StartRadio YES");

                if (switch_preference != null) {
                    switch_preference.setTitle("Turn off radio");
                    switch_preference.setChecked(true);
                }

                if (channelList != null)
                    channelList.setEnabled(true);

            } else {
                Log.i("CHECK", "StartRadio NO");
                if (switch_preference != null) {
                    switch_preference.setTitle("Turn on radio");
                    switch_preference.setChecked(false);
                }
                if (channelList != null)
                    channelList.setEnabled(false);
            }

        }

        if (switch_preference != null) {

            switch_preference.setOnPreferenceChangeListener((preference, newValue) -> {
                if (preference != null) {
                    SwitchPreference switch_pref = ((SwitchPreference) preference);
                    // isChecked still holds the value before the tap, so unchecked means the user
                    // is turning the radio on.
                    if (!switch_pref.isChecked()) {
                        Log.i("CHECK", "OnOffRandom YES");
                        if (MainMenuActivity.musicHandlerRadio != null) {
                            MainMenuActivity.musicHandlerRadio.startRadio = true;
                            MainMenuActivity.musicHandlerRadio.changeChannel();
                            preference.setTitle("Turn off radio");
                            ((SwitchPreference) preference).setChecked(true);
                            if (channelList != null)
                                channelList.setEnabled(true);
                        }

                    } else {
                        Log.i("CHECK", "OnOffRandom NO");
                        if (MainMenuActivity.musicHandlerRadio != null) {
                            MainMenuActivity.musicHandlerRadio.startRadio = false;
                            MyService.instance.UpdateSongInfo("","");
                            // The player is kept while a file is playing, because the same handler
                            // also plays files.
                            if (!MainMenuActivity.musicHandlerRadio.filePlaying)
                                MainMenuActivity.musicHandlerRadio.releasePlayer();

                            preference.setTitle("Turn on radio");
                            ((SwitchPreference) preference).setChecked(false);
                            // imgBtnPlay is null until GLActivity has set it.
                            if (GLActivity.imgBtnPlay != null)
                                GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_play);
                            if (channelList != null)
                                channelList.setEnabled(false);
                        }
                    }
                }

                //returning false keeps the framework from changing the value, it is set manually above
                return false;
            });
        }
    }

    /**
     * Called when we leave this activity, removes the preference listener
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in postPreferenceCreation.
        this.getSharedPreferences("inter.dimtr", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called when we return to this activity
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only if a player exists and the user did not pause it from GLActivity.
        if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null && !GLActivity.pressedPause) {

            //6 = paused, 5 = started, 8 = error
            if (MusicHandlerRadio.state == 6) {

                try {
                    MyService.instance.ResumeExoplayer();
                    // Set to started only after the resume call returns. If it throws, the catch
                    // sets the error state.
                    MusicHandlerRadio.state = 5;
                    // The pause icon is shown only when a file, not the radio, is playing.
                    if (MainMenuActivity.musicHandlerRadio.filePlaying && GLActivity.imgBtnPlay != null) {
                        GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                    }
                } catch (IllegalStateException e) {
                    MusicHandlerRadio.state = 8;
                }
            }
            else {
                // Clears the flag that onBackPressed sets.
                MyService.activityChanging = false;
            }

        }

        // Re-arms onPause so the next leave pauses the player again.
        backChosen=false;

    }

    /**
     * Called, when we leave this activity
     *
     * @see onDestroy function where we remove listeners
     */
    @Override
    protected void onPause() {
        super.onPause();

        //skipped when leaving through the back button
        if ( backChosen==false && ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null && !GLActivity.pressedPause) {

            //pause ExoPlayer state (behind the scenes working state)
            if (MusicHandlerRadio.state == 5) {
                try {
                    // Only a started player (state 5) is paused; any other state is left as is.
                    MyService.instance.PauseExoplayer();
                    MusicHandlerRadio.state = 6;
                    if (GLActivity.imgBtnPlay != null)
                        GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_play);
                } catch (IllegalStateException e) {
                    //changes state value (accessed and edited behind the sceenes as a working state)
                    //changed to 8, as constant used for error purposes
                    MusicHandlerRadio.state = 8;
                }
            }

        }

    }

    /**
     * Called when back is pressed from this activity
     *
     * @see onDestroy function where we remove listeners
     */
    @Override
    public void onBackPressed() {
                // Must be set before super.onBackPressed, which finishes the activity and triggers
                // onPause, which reads this flag.
                backChosen=true;
                Log.i("Back Check", "Here back...");
                // This activity clears it only in onResume, and only when the state is not 6.
                MyService.activityChanging = true;
                super.onBackPressed();
    }


    /**
     * Used to get context
     * @return context
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Called when there is a change in preferences that are stored in prefs object, in settings menu
     *
     * @param prefs used as a parameter
     * @param key    used as a parameter
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }

}
