package inter.dimtr.contexts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import inter.dimtr.audio.ExoPlayerHandler;

/**
 * Keeps the music going between the screens: pauses and resumes the player and shows the title
 * and artist of what plays.
 */
public class MyService extends Service {

    public static MyService instance;

    /**
     * Set while one screen of the app opens another, so that the music is not paused for it.
     */
    public static boolean activityChanging = false;

    private TextView titleView, artistView;
    private String title = "", artist = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void PauseExoplayer() {
        ExoPlayer player = ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance();
        if (player != null)
            player.pause();
    }

    public void ResumeExoplayer() {
        ExoPlayer player = ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance();
        if (player != null)
            player.play();
    }

    public void SetTextViews(TextView titleView, TextView artistView) {
        this.titleView = titleView;
        this.artistView = artistView;
        UpdateSongInfo(title, artist);
    }

    public void UpdateSongInfo(String title, String artist) {
        this.title = title;
        this.artist = artist;
        if (titleView != null)
            titleView.setText(title);
        if (artistView != null)
            artistView.setText(artist);
    }
}
