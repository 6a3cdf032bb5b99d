package inter.dimtr.audio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.contexts.MainMenuActivity;
import inter.dimtr.contexts.MyService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Plays the music files of the external storage and the internet radio through the one player of
 * ExoPlayerHandler.
 */
public class MusicHandlerRadio implements Player.Listener {

    /**
     * 5 = playing, 6 = paused, 8 = error
     */
    public static int state = 0;

    /**
     * One map per song with the keys songTitle, songArtist and songPath.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<>();
    public int currentSongIndex = 0;
    public boolean filePlaying = false;
    public boolean startRadio = false;

    private final Context context;

    public MusicHandlerRadio(Context context) {
        this.context = context;
    }

    /**
     * Fills songsList with the audio files on the external storage, once.
     */
    public void initializeFilePlaying() {
        songsList.clear();
        addSongs(Environment.getExternalStorageDirectory());
        MainMenuActivity.visualStarted = true;
    }

    private void addSongs(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                addSongs(file);
            } else if (name.matches("(?i).+\\.(mp3|wav|ogg|m4a|aac|flac)")) {
                HashMap<String, String> song = new HashMap<>();
                String title = null, artist = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                song.put("songTitle", title != null ? title : name.substring(0, name.lastIndexOf('.')));
                song.put("songArtist", artist != null ? artist : "");
                song.put("songPath", file.getPath());
                songsList.add(song);
            }
        }
    }

    /**
     * Plays song index from its start, or with resume continues the paused song.
     */
    public void prepareFilePlaying(int index, boolean resume) {
        if (resume && ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
            ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance().play();
        } else {
            HashMap<String, String> song = songsList.get(index);
            ExoPlayerHandler.GetExoplayerhandler().play(context,
                    Uri.fromFile(new File(song.get("songPath"))), this);
            updateSongInfo(song.get("songTitle"), song.get("songArtist"));
        }
        filePlaying = true;
        state = 5;
    }

    public void releasePlayer() {
        ExoPlayerHandler.GetExoplayerhandler().release();
    }

    /**
     * Plays the chosen channel while the radio is on; a playing file stops.
     */
    public void changeChannel() {
        if (startRadio) {
            filePlaying = false;
            startRadioLinkPlayer();
        }
    }

    /**
     * Plays SettingsHandlerIW.radioLink. The system property inter.dimtr.stationHost, when set,
     * replaces the host of the link and keeps its port and path.
     */
    public void startRadioLinkPlayer() {
        Uri link = Uri.parse(SettingsHandlerIW.radioLink);
        String host = System.getProperty("inter.dimtr.stationHost");
        if (host != null)
            link = link.buildUpon().encodedAuthority(
                    host + (link.getPort() != -1 ? ":" + link.getPort() : "")).build();
        ExoPlayerHandler.GetExoplayerhandler().play(context, link, this);
        state = 5;
        updateSongInfo("Internet radio", SettingsHandlerIW.radioLink);
    }

    private void updateSongInfo(String title, String artist) {
        if (MyService.instance != null)
            MyService.instance.UpdateSongInfo(title, artist);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        state = 8;
    }
}
