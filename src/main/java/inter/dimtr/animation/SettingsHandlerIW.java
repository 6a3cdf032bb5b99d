/*
 * Loads the visualizer and radio settings from the default SharedPreferences into static fields
 * that the rest of the app reads, and reacts when those preferences change. valuesOnCreate
 * registers the supplied change listener and does the first load. valuesOnChange handles later
 * changes and also starts or releases the radio player when the on/off switch flips. A missing
 * preference is read as an out-of-range sentinel string; each setter stores its value and then
 * setDefaultValues swaps any sentinel for the real default. Because the fields are static, every
 * instance writes the same shared state.
 */
package inter.dimtr.animation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.contexts.MainMenuActivity;

public class SettingsHandlerIW {
    public static final String PREFERENCE_ALLOW = "PREFERENCE_ALLOW";
    public static final String PREFERENCE_musiccolor = "musiccolor";
    public static final String PREFERENCE_channel = "channel";
    public static final String PREFERENCES = "inter.dimtr";
    static final String PREFERENCE_alpha = "alpha";
    static final String PREFERENCE_linewidth = "linewidth";
    static final String PREFERENCE_Visual = "Visual";
    static final String PREFERENCE_Colors = "Colors";
    static final String PREFERENCE_Fill = "Fill";
    static final String PREFERENCE_speed = "speed";
    static final String PREFERENCE_RunningTime = "RunningTime";
    static final String PREFERENCE_musicdetail = "musicdetail";


    private static final String PREFERENCE_channelint = "channelint";
    private static final String PREFERENCE_radioOn = "radioOn";

    public static int
            currentActivity = 0;

    public static boolean musicAllowed = false;

    /**
     * loopDelayVis is the pause in milliseconds between passes of VisualizerView's draw loop;
     * loopDelay is overwritten from the speed preference, where a missing value is read as 11 and
     * then replaced by 5.
     */
    public static float
            loopDelayVis = 24,
            loopDelay = 15;

    public static int
            musiccolor = 1;

    static int
            linewidth = 10,
            alpha = 100,
            musicdetail = 4,
            visualMode = 20,
            colorScheme = 8;

    /**
     * Stream address for the current channel; chooseChannel overwrites it, and an index outside
     * its cases leaves it as it is.
     */
    public static String radioLink = "http://203.0.113.10:8193/stream";




    static boolean fillBool = true;

    /**
     * Channel index; the preference default 100 is a sentinel that setDefaultValues turns into 18.
     */
    private static int channel = 18;

    public static boolean radioOn = true;

    /**
     * Set from the running-time preference; a missing value is read as 10 and replaced by 1.
     */
    static double pulseAdjuster;


    /**
     * Last radio switch state seen by valuesOnChange, so it acts only when the switch actually
     * flips; it starts true, matching the preference default.
     */
    private boolean oldradioOn = true;

    private final SharedPreferences.OnSharedPreferenceChangeListener listener;
    private final Context context;
    /**
     * When false, setchannel never asks the radio handler to switch channel, though radioLink is
     * still updated.
     */
    private boolean startMusic;

    public SettingsHandlerIW(SharedPreferences.OnSharedPreferenceChangeListener listener,
                             Context context, boolean startMusic) {
        this.listener = listener;
        this.context = context;
        this.startMusic = startMusic;
    }

    /**
     * Checks every field on every call, so each setter also resolves sentinels left by the others.
     * A stored value that equals a sentinel, such as alpha 1000, is replaced as well. Example: a
     * missing linewidth is read as "100", stored as 100, then set to 10.
     */
    private void setDefaultValues() {
        if (musiccolor == 100)
            musiccolor = 1;
        if (channel == 100)
            channel = 18;
        if (colorScheme == 10)
            colorScheme = 8;
        if (pulseAdjuster == 10)
            pulseAdjuster = 1;
        if (loopDelay == 11)
            loopDelay = 5;
        if (alpha == 1000)
            alpha = 100;
        if (linewidth == 100)
            linewidth = 10;
        if (musicdetail == 100)
            musicdetail = 4;
    }

    /**
     * Registers the listener so later edits reach the caller, then reads the radio switch, the
     * channel and every visual setting. Because the channel is set before onChangeSW, setchannel's
     * own setDefaultValues call runs first. Integer.parseInt throws NumberFormatException if a
     * stored string is not a number.
     */
    public void valuesOnCreate() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        radioOn = prefs.getBoolean(PREFERENCE_radioOn,true);
        setchannel(Integer.parseInt(prefs.getString(PREFERENCE_channel,"100")));
        onChangeSW(prefs);
    }

    public void valuesOnChange(SharedPreferences prefs) {
        SettingsHandlerIW.radioOn = prefs.getBoolean(PREFERENCE_radioOn,true);
        // Switched off: releasePlayer is called only when MusicHandlerRadio.state is 5; in any
        // other state nothing is done here.
        if (oldradioOn != SettingsHandlerIW.radioOn && !SettingsHandlerIW.radioOn) {
            if (MusicHandlerRadio.state == 5) {
                MainMenuActivity.musicHandlerRadio.releasePlayer();
            }
        } else if (oldradioOn != SettingsHandlerIW.radioOn && MainMenuActivity.musicHandlerRadio !=null) {
            MainMenuActivity.musicHandlerRadio.startRadioLinkPlayer();
        }
        // Record the state so the next call compares against this change, not against the startup
        // value.
        oldradioOn = SettingsHandlerIW.radioOn;


        setchannel(Integer.parseInt(prefs.getString(PREFERENCE_channel,"100")));

        onChangeSW(prefs);

        // Persist the resolved channel, with the sentinel already replaced, as an int under a
        // separate key next to the string preference.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFERENCE_channelint, channel);
        editor.apply();

    }

    /**
     * Reads each visual preference as a string and hands it to its setter. Each setter calls
     * setDefaultValues, so after the last call no sentinel remains in any field.
     */
    public void onChangeSW(SharedPreferences prefs) {

        setcolorScheme(Integer.parseInt(prefs.getString(PREFERENCE_Colors,"10")));
        setPulseAdjuster(Double.parseDouble(prefs.getString(PREFERENCE_RunningTime,"10")));

        setFill(Integer.parseInt(prefs.getString(PREFERENCE_Fill,"10")));
        setVisual(Integer.parseInt(prefs.getString(PREFERENCE_Visual,"20")));
        setSpeed(Integer.parseInt(prefs.getString(PREFERENCE_speed,"11")));

        setLineWidth(Integer.parseInt(prefs.getString(PREFERENCE_linewidth,"100")));
        setAlpha(Integer.parseInt(prefs.getString(PREFERENCE_alpha,"1000")));
        setMusicDetail(Integer.parseInt(prefs.getString(PREFERENCE_musicdetail,"100")));
        setmusiccolor(Integer.parseInt(prefs.getString(PREFERENCE_musiccolor,"100")));
    }



    private void setLineWidth(int linewidth) {
        SettingsHandlerIW.linewidth = linewidth;
        setDefaultValues();
    }
    private void setAlpha(int alpha) {
        SettingsHandlerIW.alpha = alpha;
        setDefaultValues();
    }

    private void setMusicDetail(int musicdetail) {
        SettingsHandlerIW.musicdetail = musicdetail;
        setDefaultValues();
    }


    /**
     * Only the value 1 turns filling off; anything else, including the missing-value 10, keeps it
     * on.
     */
    public void setFill(int fill) {
        if (fill == 1)
            fillBool = false;
        else
            fillBool = true;
        setDefaultValues();
    }
    /**
     * Flags Interdimensional to rebuild its shape. The value 20, which is also the missing-value
     * default, picks a random chooser2 from 0 to 20, since Math.random() * 21 truncates to that
     * range; any other value is used directly.
     */
    public void setVisual(int visualvalue) {
        visualMode = visualvalue;
        Interdimensional.changeShape = true;
        setDefaultValues();
        if (visualMode == 20)
            Interdimensional.chooser2 = (int) (Math.random() * 21);
        else
            Interdimensional.chooser2 = visualMode;
    }

    /**
     * A missing value is read as 10 and becomes 8; changeColor is raised after the default is
     * applied.
     */
    public void setcolorScheme(int i) {
        SettingsHandlerIW.colorScheme = i;
        setDefaultValues();
        Interdimensional.changeColor = true;
    }
    public void setSpeed(int loopdelay) {
        SettingsHandlerIW.loopDelay = loopdelay;
        setDefaultValues();

    }
    /**
     * Also raises changeColor, so a new running time triggers a colour update in Interdimensional.
     */
    public void setPulseAdjuster(double pulseAdjuster) {
        SettingsHandlerIW.pulseAdjuster = pulseAdjuster;
        setDefaultValues();

        Interdimensional.changeColor = true;
    }

    private void setmusiccolor(int i) {
        musiccolor = i;
        setDefaultValues();
    }

    /**
     * Maps a channel index from 0 to 49 to a stream address in radioLink; it only sets the field
     * and does not touch the player.
     */
    public static void chooseChannel(int i) {
        switch (i) {
            case 0:
                radioLink = "http://203.0.113.10:8147/astra";
                break;
            case 1:
                radioLink = "http://203.0.113.10:8998/stream";
                break;
            case 2:
                radioLink = "http://203.0.113.10:8643/stream";
                break;
            case 3:
                radioLink = "http://203.0.113.10:8088/stream";
                break;
            case 4:
                radioLink = "http://203.0.113.10:8066/stream";
                break;
            case 5:
                radioLink = "http://203.0.113.10:8994/stream";
                break;
            case 6:
                radioLink = "http://203.0.113.10:8621/stream";
                break;
            case 7:
                radioLink = "http://203.0.113.10:8922/stream";
                break;
            case 8:
                radioLink = "http://203.0.113.10:8673/stream";
                break;
            case 9:
                radioLink = "http://203.0.113.10:8231/stream";
                break;
            case 10:
                radioLink = "http://203.0.113.10:8990/stream";
                break;
            case 11:
                radioLink = "http://203.0.113.10:8986/stream";
                break;
            case 12:
                radioLink = "http://203.0.113.10:8982/stream";
                break;
            case 13:
                radioLink = "http://203.0.113.10:8978/stream";
                break;
            case 14:
                radioLink = "http://203.0.113.10:8430/stream";
                break;
            case 15:
                radioLink = "http://203.0.113.10:8110/stream";
                break;
            case 16:
                radioLink = "http://203.0.113.10:8243/stream";
                break;
            case 17:
                radioLink = "http://203.0.113.10:8114/stream";
                break;
            case 18:
                radioLink = "http://203.0.113.10:8193/stream";
                break;
            case 19:
                radioLink = "http://203.0.113.10:8405/stream";
                break;
            case 20:
                radioLink = "http://203.0.113.10:8950/stream";
                break;
            case 21:
                radioLink = "http://203.0.113.10:8554/stream";
                break;
            case 22:
                radioLink = "http://203.0.113.10:8161/stream";
                break;
            case 23:
                radioLink = "http://203.0.113.10:8165/stream";
                break;
            case 24:
                radioLink = "http://203.0.113.10:8173/stream";
                break;
            case 25:
                radioLink = "http://203.0.113.10:8157/stream";
                break;
            case 26:
                radioLink = "http://203.0.113.10:8248/stream";
                break;
            case 27:
                radioLink = "http://203.0.113.10:8223/stream";
                break;
            case 28:
                radioLink = "http://203.0.113.10:8143/stream";
                break;
            case 29:
                radioLink = "http://203.0.113.10:8506/stream";
                break;
            case 30:
                radioLink = "http://203.0.113.10:8049/stream";
                break;
            case 31:
                radioLink = "http://203.0.113.10:8946/stream";
                break;
            case 32:
                radioLink = "http://203.0.113.10:8942/stream";
                break;
            case 33:
                radioLink = "http://203.0.113.10:8938/stream";
                break;
            case 34:
                radioLink = "http://203.0.113.10:8871/stream";
                break;
            case 35:
                radioLink = "http://203.0.113.10:8699/stream";
                break;
            case 36:
                radioLink = "http://203.0.113.10:8084/stream";
                break;
            case 37:
                radioLink = "http://203.0.113.10:8227/stream";
                break;
            case 38:
                radioLink = "http://203.0.113.10:8177/stream";
                break;
            case 39:
                radioLink = "http://203.0.113.10:8635/stream";
                break;
            case 40:
                radioLink = "http://203.0.113.10:8704/stream";
                break;
            case 41:
                radioLink = "http://203.0.113.10:8364/stream";
                break;
            case 42:
                radioLink = "http://203.0.113.10:8298/stream";
                break;
            case 43:
                radioLink = "http://203.0.113.10:8746/stream";
                break;
            case 44:
                radioLink = "http://203.0.113.10:8123/stream";
                break;
            case 45:
                radioLink = "http://203.0.113.10:8774/stream";
                break;
            case 46:
                radioLink = "http://203.0.113.10:8413/stream";
                break;
            case 47:
                radioLink = "http://203.0.113.20:8148/";
                break;
            case 48:
                radioLink = "http://uk5.internet-radio.com:8306";
                break;
            case 49:
                radioLink = "http://203.0.113.30:8009/";
                break;

        }}

    /**
     * Decides whether the player should switch: true when the index differs from the current one
     * and is not the sentinel 100, and always for 18. Example: at startup with no preference, i is
     * 100 and channel is 18, so change stays false and the sentinel resolves back to 18; choosing
     * 18 again still forces a switch. The switch is skipped when startMusic is false, the handler
     * is null, or MainMenuActivity.startOtherActivities is set.
     */
    private void setchannel(int i) {
        boolean change = channel != i && i != 100;
        if (i == 18)
            change = true;

        channel = i;
        // Must run before chooseChannel so that 100 is already turned into 18; otherwise no case
        // matches and radioLink keeps its previous address.
        setDefaultValues();
        chooseChannel(channel);

        if (change && startMusic) {
            // ensure we have created it
            if (MainMenuActivity.musicHandlerRadio != null && !MainMenuActivity.startOtherActivities) {
                MainMenuActivity.musicHandlerRadio.changeChannel();
            }
        }
    }
}
