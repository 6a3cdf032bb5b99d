package inter.dimtr.audio;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * Holds the one ExoPlayer of the app, which plays both the music files and the radio.
 */
public class ExoPlayerHandler {

    private static final ExoPlayerHandler exoPlayerHandler = new ExoPlayerHandler();

    private ExoPlayer exoPlayer;

    public static ExoPlayerHandler GetExoplayerhandler() {
        return exoPlayerHandler;
    }

    /**
     * @return the current player, or null when there is none or it was released
     */
    public ExoPlayer exoPlayerInstance() {
        return exoPlayer;
    }

    /**
     * Plays uri from its start, replacing whatever the player played before.
     */
    public void play(Context context, Uri uri, Player.Listener listener) {
        release();
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(listener);
        exoPlayer.setMediaItem(MediaItem.fromUri(uri));
        exoPlayer.prepare();
        exoPlayer.play();
    }

    public void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
