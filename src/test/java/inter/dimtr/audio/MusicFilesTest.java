/*
 * Exercises music playback from GLActivity through MusicHandlerRadio and a real ExoPlayer that
 * decodes short WAV tones written to external storage. A ShadowAudioTrack listener adds up the PCM
 * bytes written. click() clears that count, and played() waits until new audio has been written
 * and the player is ready or ended. Screen changes are driven by hand in the platform's order: the
 * old screen pauses, the new one is set up, then the old one stops. VisualizerView draw threads
 * are stopped before GLActivity restarts, and shared statics and the ExoPlayer singleton are reset
 * before and after each test.
 */
package inter.dimtr.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import inter.dimtr.R;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.animation.VisualizerView;
import inter.dimtr.contexts.GLActivity;
import inter.dimtr.contexts.LiveWallpaperSettings;
import inter.dimtr.contexts.MainMenuActivity;
import inter.dimtr.contexts.MyService;
import inter.dimtr.contexts.PlayListActivity;
import inter.dimtr.contexts.RadioActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Music files played from GLActivity's buttons through MusicHandlerRadio and the
 * real ExoPlayer, the playlist, and pause/resume when a screen is left and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFilesTest {

    /**
     * Set by startGL; release() checks for null in case a test fails before that.
     */
    private ActivityController<GLActivity> gl;
    /**
     * Bytes of PCM written to any AudioTrack since the last click; atomic because the listener may
     * run on the player's own thread while the test thread reads it.
     */
    private final AtomicInteger pcm = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener =
            (track, data, format) -> pcm.addAndGet(data.length);

    @Before
    public void reset() {
        // Drops any player left by an earlier test before the flags are reset.
        ExoPlayerHandler.GetExoplayerhandler().release();
        MainMenuActivity.musicHandlerRadio = null;
        MainMenuActivity.visualStarted = false;
        MusicHandlerRadio.state = 0;
        GLActivity.pressedPause = false;
        GLActivity.setPlay = false;
        MyService.activityChanging = false;
        // Added here and removed in release(), so listeners never pile up across tests.
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void release() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        if (gl != null)
            stopDrawThread(gl.get().getWindow().getDecorView());
        ExoPlayerHandler.GetExoplayerhandler().release();
        MainMenuActivity.musicHandlerRadio = null;
        MainMenuActivity.visualStarted = false;
        MainMenuActivity.type = 0;
        MusicHandlerRadio.state = 0;
        SettingsHandlerIW.musicAllowed = false;
        GLActivity.imgBtnPlay = null;
        GLActivity.pressedPause = false;
        MyService.activityChanging = false;
        MyService.instance = null;
    }

    @Test
    public void playPauseResumeShowsTitleAndArtist() throws Exception {
        // The shadow retriever returns metadata by path, so only a.wav gets a title and artist;
        // b.wav has none and is listed under its file name without extension, as the next check
        // shows.
        File a = startWithSongs(true);
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(),
                MediaMetadataRetriever.METADATA_KEY_TITLE, "Alpha");
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(),
                MediaMetadataRetriever.METADATA_KEY_ARTIST, "Tester");
        startGL();
        assertEquals("b", handler().songsList.get(1).get("songTitle"));

        click(R.id.imgBtnPlay);
        ExoPlayer player = played(a);
        assertEquals(5, MusicHandlerRadio.state);
        assertTrue(handler().filePlaying);
        assertEquals("Alpha", text(R.id.song_title));
        assertEquals("Tester", text(R.id.song_artist));

        // The same button pauses: state 6 and playWhenReady off, with the position kept for the
        // resume check.
        click(R.id.imgBtnPlay);
        assertEquals(6, MusicHandlerRadio.state);
        assertFalse(player.getPlayWhenReady());
        long position = player.getCurrentPosition();

        // A third press resumes the same player object from no earlier position, rather than
        // restarting the song.
        click(R.id.imgBtnPlay);
        assertResumed(player);
        assertTrue(player.getCurrentPosition() >= position);
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        File dir = startWithSongs(true).getParentFile();
        startGL();
        // With two songs and a playing first, Next three times gives b, a, b, then Prev three
        // times from b gives a, b, a, so both directions wrap past the ends.
        int[] buttons = {R.id.imgBtnNext, R.id.imgBtnNext, R.id.imgBtnNext,
                R.id.imgBtnPrev, R.id.imgBtnPrev, R.id.imgBtnPrev};
        String[] songs = {"b", "a", "b", "a", "b", "a"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            played(new File(dir, songs[i] + ".wav"));
            assertEquals(songs[i].equals("a") ? 0 : 1, handler().currentSongIndex);
            assertEquals(songs[i], text(R.id.song_title));
        }
    }

    @Test
    public void playlistKeepsTheMusicAndChoosesSong() throws Exception {
        File a = startWithSongs(true);
        startGL();
        // Next plays b.wav at once, without pressing play first.
        click(R.id.imgBtnNext);
        File b = new File(a.getParentFile(), "b.wav");
        ExoPlayer player = played(b);

        // Back: the song played on behind the list and plays on, with the pause image, also
        // after a later Home-and-return.
        ActivityController<PlayListActivity> list = openPlaylist(player);
        assertEquals(2, listView(list).getAdapter().getCount());
        // Back from the list in the platform's order: the list pauses, GLActivity restarts and
        // resumes, then the list stops and is destroyed.
        list.get().onBackPressed();
        list.pause();
        returnToGL();
        list.stop().destroy();
        assertPlaying(player);
        // Home and return: GLActivity stops and is restarted while the song keeps playing.
        gl.pause().stop();
        returnToGL();
        assertPlaying(player);

        list = openPlaylist(player);
        ListView view = listView(list);
        // Choosing row 0 sets result code 999, the same number as the request code, and finishes
        // the list.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        assertEquals(999, shadowOf(list.get()).getResultCode());
        assertTrue(list.get().isFinishing());
        list.pause();
        stopDrawThread(gl.get().getWindow().getDecorView());
        gl.restart();
        // The result is delivered between restart and resume, where the platform calls
        // onActivityResult.
        shadowOf(gl.get()).receiveResult(list.get().getIntent(), 999,
                shadowOf(list.get()).getResultIntent());
        gl.resume();
        list.stop().destroy();
        assertPlaying(played(a));
        assertEquals(0, handler().currentSongIndex);
        assertEquals("a", text(R.id.song_title));
    }

    @Test
    public void leavingAScreenPausesAndReturningResumes() throws Exception {
        File a = startWithSongs(true);
        startGL();
        click(R.id.imgBtnPlay);
        ExoPlayer player = played(a);

        // Pausing GLActivity alone, with no other screen opened, pauses the music.
        gl.pause();
        assertEquals(6, MusicHandlerRadio.state);
        assertFalse(player.getPlayWhenReady());
        gl.resume();
        assertResumed(player);

        // RadioActivity and LiveWallpaperSettings, opened from GLActivity, take the music over
        // and pause and resume it through their own onPause/onResume; back leaves it playing.
        int[] buttons = {R.id.imageButtonRadio, R.id.imgBtnSettings};
        // Parallel to buttons: the screen each button must start.
        Class<?>[] screens = {RadioActivity.class, LiveWallpaperSettings.class};
        for (int i = 0; i < 2; i++) {
            click(buttons[i]);
            Intent intent = shadowOf(gl.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // GLActivity pauses after starting the new screen, yet the music keeps playing.
            gl.pause();
            assertResumed(player); // it plays on into the new screen
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) screens[i], intent).setup();
            assertResumed(player);
            gl.stop();

            // From here the new screen's own pause and resume pause and resume the same player.
            screen.pause();
            assertEquals(6, MusicHandlerRadio.state);
            assertFalse(player.getPlayWhenReady());
            screen.resume();
            assertResumed(player);

            // Back follows the same order as leaving the playlist.
            screen.get().onBackPressed();
            screen.pause();
            returnToGL();
            screen.stop().destroy();
            assertPlaying(player);
        }
    }

    @Test
    public void noMusicFilesShowsToast() throws Exception {
        // No files are written; the returned File for a.wav does not exist.
        startWithSongs(false);
        startGL();
        assertEquals(0, handler().songsList.size());
        click(R.id.imgBtnPlay);
        // With an empty list, play only shows a toast: no player is created and the state never
        // reaches 5.
        assertEquals("No music files in sdcard", ShadowToast.getTextOfLatestToast());
        assertNull(ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance());
        assertFalse(handler().filePlaying);
        assertNotEquals(5, MusicHandlerRadio.state);
    }

    /** Grants the permissions and writes a.wav and b.wav, or nothing, to external storage. */
    private static File startWithSongs(boolean songs) throws Exception {
        // Both permissions are granted before any screen starts, so permission checks made on
        // launch pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStorageDirectory();
        // The external directory may not exist in the test file system; mkdirs returns false when
        // it already does, which is ignored.
        dir.mkdirs();
        File a = new File(dir, "a.wav");
        if (songs) {
            writeWav(a, 440);
            writeWav(new File(dir, "b.wav"), 660);
        }
        return a;
    }

    /** Main menu, the service it started, then the visualizer button's GLActivity. */
    private void startGL() {
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The menu's service start is only recorded, so MyService is built from that intent and
        // created, without onStartCommand.
        Robolectric.buildService(MyService.class, service).create();
        // The menu and service together must leave musicAllowed set.
        assertTrue(SettingsHandlerIW.musicAllowed);
        menu.findViewById(R.id.btnVisualizer).performClick();
        gl = Robolectric.buildActivity(GLActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup();
    }

    /** The playlist button; GLActivity is left and the song plays on behind the list. */
    private ActivityController<PlayListActivity> openPlaylist(ExoPlayer player) {
        click(R.id.imgBtnPlist);
        ShadowActivity.IntentForResult started = shadowOf(gl.get()).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        assertEquals(PlayListActivity.class.getName(), started.intent.getComponent().getClassName());
        // GLActivity pauses before the list is set up and stops after it, the platform's order,
        // while the music plays on throughout.
        gl.pause();
        ActivityController<PlayListActivity> list =
                Robolectric.buildActivity(PlayListActivity.class, started.intent).setup();
        gl.stop();
        assertResumed(player);
        return list;
    }

    private static ListView listView(ActivityController<PlayListActivity> list) {
        return (ListView) ((ViewGroup) list.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** GLActivity shown again: onStart rebuilds its controls. */
    private void returnToGL() {
        // The draw threads of the views now shown are ended before restart() and resume().
        stopDrawThread(gl.get().getWindow().getDecorView());
        gl.restart().resume();
    }

    /** The player plays and the play button shows the pause image. */
    private void assertPlaying(ExoPlayer player) {
        assertResumed(player);
        ImageButton play = gl.get().findViewById(R.id.imgBtnPlay);
        // The drawable's source resource shows which image the play button holds.
        assertEquals(R.drawable.btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    private void click(int id) {
        // Clearing the PCM count makes played() wait for audio written after this click, not for
        // what an earlier song wrote.
        pcm.set(0);
        gl.get().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) gl.get().findViewById(id)).getText().toString();
    }

    private static MusicHandlerRadio handler() {
        return MainMenuActivity.musicHandlerRadio;
    }

    /**
     * Waits until the player has written PCM of file to the AudioTrack and is ready (or, as the
     * whole short file is written at once here, already at its end), and returns the player.
     */
    private ExoPlayer played(File file) throws Exception {
        ExoPlayer player = ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance();
        // The player's current item must be this file, compared by URI path.
        assertEquals(file.getPath(),
                player.getCurrentMediaItem().localConfiguration.uri.getPath());
        // && binds tighter than ||, so the loop runs, up to 300 rounds, while no PCM has been
        // written or the state is neither READY nor ENDED.
        for (int i = 0; i < 300 && (pcm.get() == 0
                || player.getPlaybackState() != Player.STATE_READY
                && player.getPlaybackState() != Player.STATE_ENDED); i++) {
            // Idling the main looper runs the player's callbacks that were posted to the main
            // thread.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
        assertTrue(pcm.get() > 0);
        assertTrue(player.getPlayWhenReady());
        assertNull(player.getPlayerError());
        return player;
    }

    private static void assertResumed(ExoPlayer player) {
        // assertSame proves the handler kept the same player instead of building a new one.
        assertSame(player, ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance());
        assertTrue(player.getPlayWhenReady());
        assertEquals(5, MusicHandlerRadio.state);
    }

    /** 0.4 s of a 16-bit PCM mono tone at 22050 Hz. */
    private static void writeWav(File file, int hz) throws Exception {
        // 22050 * 2 / 5 = 8820 samples, 0.4 s; at 2 bytes each the data is 17640 bytes, and the
        // file is 17684 bytes with its 44-byte header.
        int rate = 22050, samples = rate * 2 / 5;
        ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + 17640). The 16-byte fmt chunk holds
        // format 1 (PCM), 1 channel, the sample rate, a byte rate of 22050 * 2, a block align of 2
        // and 16 bits.
        buf.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++)
            buf.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
        }
    }

    private static void stopDrawThread(View view) {
        // Stops at the first VisualizerView on each branch and clears its run flag, which ends its
        // draw loop.
        if (view instanceof VisualizerView)
            ((VisualizerView) view).run = false;
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                stopDrawThread(((ViewGroup) view).getChildAt(i));
    }
}
