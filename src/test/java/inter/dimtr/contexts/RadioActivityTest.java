package inter.dimtr.contexts;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import inter.dimtr.R;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.audio.ExoPlayerHandler;
import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.fragments.PrefsFragment;
import inter.dimtr.stand.RadioStation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The internet radio, from GLActivity's radio button to RadioActivity's switch and channel
 * list, played by the real ExoPlayer from radio station stand-ins on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    /**
     * Filled by station(); tearDown closes each one.
     */
    private final List<RadioStation> stations = new ArrayList<>();
    /**
     * Set only by openRadio; tearDown leaves GLActivity only when one was opened.
     */
    private GLActivity glActivity;

    @Before
    public void setUp() {
        // GetExoplayerhandler returns one shared handler; releasing it first drops any player an
        // earlier test left.
        ExoPlayerHandler.GetExoplayerhandler().release();
        MainMenuActivity.musicHandlerRadio = null;
        MusicHandlerRadio.state = 0;
        GLActivity.pressedPause = false;
        // Cleared again in tearDown.
        System.setProperty("inter.dimtr.stationHost", "127.0.0.1");
    }

    @After
    public void tearDown() {
        // Back leaves GLActivity as the user does: it stops the drawing thread and the radio.
        if (glActivity != null)
            glActivity.onBackPressed();
        // Closing each server frees ports 8193 and 8147 for the next test.
        for (RadioStation station : stations)
            station.close();
        ExoPlayerHandler.GetExoplayerhandler().release();
        System.clearProperty("inter.dimtr.stationHost");
        // Restores channel 18, which the switch plays first when turned on.
        SettingsHandlerIW.chooseChannel(18);
        MusicHandlerRadio.state = 0;
        // The handler stays null in tests that never launched the menu.
        if (MainMenuActivity.musicHandlerRadio != null) {
            MainMenuActivity.musicHandlerRadio.startRadio = false;
            MainMenuActivity.musicHandlerRadio.filePlaying = false;
        }
    }

    @Test
    public void switchOnPlaysChannelChooseAnotherSwitchOffReleases() throws Exception {
        // Two stations on different ports and tones, so the played URI tells which channel is on.
        RadioStation channel18 = station(8193, 440);
        RadioStation channel0 = station(8147, 660);
        RadioActivity radio = openRadio();
        SwitchPreference onOff = PrefsFragment.m_currentInstance.findPreference("switch_preference_1");
        ListPreference channels = PrefsFragment.m_currentInstance.findPreference("channel");
        // While the radio is off, the channel list is disabled.
        assertFalse(channels.isEnabled());

        // Turning the switch on plays channel 18, enables the list and sets the song title.
        onOff.performClick();
        assertTrue(onOff.isChecked());
        assertEquals("Turn off radio", onOff.getTitle().toString());
        assertTrue(channels.isEnabled());
        assertPlays(channel18, "http://127.0.0.1:8193/stream");
        TextView title = glActivity.findViewById(R.id.song_title);
        assertEquals("Internet radio", title.getText().toString());

        // Choosing "0" must move the player to channel 0's URL.
        channels.setValue("0");
        assertPlays(channel0, "http://127.0.0.1:8147/astra");

        // Turning off must clear startRadio, release the player, blank the title and disable the
        // list again.
        onOff.performClick();
        assertFalse(onOff.isChecked());
        assertFalse(MainMenuActivity.musicHandlerRadio.startRadio);
        assertNull(ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance());
        assertEquals("", title.getText().toString());
        assertEquals("Turn on radio", onOff.getTitle().toString());
        assertFalse(channels.isEnabled());
        radio.finish();
    }

    @Test
    public void chooseChannelMapsKnownIndexAndKeepsLinkForUnknown() {
        // Index 0 maps to a fixed link; 77 has no mapping, so radioLink keeps the value it had.
        SettingsHandlerIW.chooseChannel(0);
        assertEquals("http://203.0.113.10:8147/astra", SettingsHandlerIW.radioLink);
        SettingsHandlerIW.chooseChannel(77);
        assertEquals("http://203.0.113.10:8147/astra", SettingsHandlerIW.radioLink);
    }

    @Test
    public void radioActivityShowsSwitchAndListByRadioState() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh handler without the menu is enough, since RadioActivity reads only its
        // startRadio.
        MainMenuActivity.musicHandlerRadio = new MusicHandlerRadio(app);

        // RadioActivity reads startRadio when built, so each build shows the state set just before
        // it.
        MainMenuActivity.musicHandlerRadio.startRadio = true;
        Robolectric.buildActivity(RadioActivity.class).setup();
        SwitchPreference onOff = PrefsFragment.m_currentInstance.findPreference("switch_preference_1");
        assertTrue(onOff.isChecked());
        assertEquals("Turn off radio", onOff.getTitle().toString());
        assertTrue(PrefsFragment.m_currentInstance.findPreference("channel").isEnabled());

        MainMenuActivity.musicHandlerRadio.startRadio = false;
        Robolectric.buildActivity(RadioActivity.class).setup();
        onOff = PrefsFragment.m_currentInstance.findPreference("switch_preference_1");
        assertFalse(onOff.isChecked());
        assertEquals("Turn on radio", onOff.getTitle().toString());
        assertFalse(PrefsFragment.m_currentInstance.findPreference("channel").isEnabled());
    }

    /** Main menu, its service, GLActivity from btnVisualizer, RadioActivity from its radio button. */
    private RadioActivity openRadio() {
        // The menu is launched first so MainMenuActivity.musicHandlerRadio exists.
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Robolectric only records the menu's service start, so MyService is created directly.
        Robolectric.buildService(MyService.class).create();
        menu.findViewById(R.id.btnVisualizer).performClick();
        glActivity = Robolectric.buildActivity(GLActivity.class, nextStarted(menu)).setup().get();
        glActivity.findViewById(R.id.imageButtonRadio).performClick();
        return Robolectric.buildActivity(RadioActivity.class, nextStarted(glActivity)).setup().get();
    }

    /**
     * The intent the activity last started, used to build the next activity as the system would.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private RadioStation station(int port, double hz) throws Exception {
        RadioStation station = new RadioStation(port, hz, 30);
        station.start();
        stations.add(station);
        return station;
    }

    /**
     * Moves the clock in 10 ms steps, each with at least 10 ms of real time, until the station was
     * asked and the player plays. The station paces its stream in real time, so a clock running
     * ahead of real time would play past the data and stay in BUFFERING.
     */
    private static void assertPlays(RadioStation station, String uri) throws Exception {
        // At most 3000 steps of at least 10 ms each, so it gives up after 30 s or more.
        ExoPlayer player = null;
        for (int i = 0; i < 3000; i++) {
            player = ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance();
            // Both the request count and a ready, playing player are needed: a player can exist
            // before the station is asked.
            if (station.requests() > 0 && player != null
                    && player.getPlaybackState() == Player.STATE_READY && player.isPlaying())
                break;
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
            Thread.sleep(10);
        }
        // Repeating the checks after the loop turns a timeout into a failing assertion that names
        // what was missing.
        assertTrue(station.requests() > 0);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.isPlaying());
        assertEquals(uri, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(5, MusicHandlerRadio.state);
    }
}
