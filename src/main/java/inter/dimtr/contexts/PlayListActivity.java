package inter.dimtr.contexts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import inter.dimtr.audio.ExoPlayerHandler;
import inter.dimtr.audio.MusicHandlerRadio;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the songs by title; a tap returns the song's index with result code 999. The music plays
 * on while the list shows, as on the app's other screens.
 */
public class PlayListActivity extends AppCompatActivity {

    private boolean backChosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> titles = new ArrayList<>();
        for (HashMap<String, String> song : MainMenuActivity.musicHandlerRadio.songsList)
            titles.add(song.get("songTitle"));

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            GLActivity.newFile = true;
            setResult(999, new Intent().putExtra("songIndex", position));
            finish();
        });
        setContentView(list);
    }

    /**
     * Resumes what GLActivity paused when it was left (6 = paused, 5 = started, 8 = error).
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null && !GLActivity.pressedPause) {
            if (MusicHandlerRadio.state == 6) {
                try {
                    MyService.instance.ResumeExoplayer();
                    MusicHandlerRadio.state = 5;
                } catch (IllegalStateException e) {
                    MusicHandlerRadio.state = 8;
                }
            } else {
                MyService.activityChanging = false;
            }
        }
        backChosen = false;
    }

    /**
     * Pauses a started player, unless this screen is left with back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!backChosen && ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null &&
                !GLActivity.pressedPause && MusicHandlerRadio.state == 5) {
            try {
                MyService.instance.PauseExoplayer();
                MusicHandlerRadio.state = 6;
            } catch (IllegalStateException e) {
                MusicHandlerRadio.state = 8;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Read by onPause, which super.onBackPressed triggers.
        backChosen = true;
        MyService.activityChanging = true;
        super.onBackPressed();
    }
}
