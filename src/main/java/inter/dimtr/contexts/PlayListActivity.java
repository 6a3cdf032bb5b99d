package inter.dimtr.contexts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the songs by title; a tap returns the song's index with result code 999.
 */
public class PlayListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> titles = new ArrayList<>();
        for (HashMap<String, String> song : MainMenuActivity.musicHandlerRadio.songsList)
            titles.add(song.get("songTitle"));

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(999, new Intent().putExtra("songIndex", position));
            finish();
        });
        setContentView(list);
    }
}
