/*
 * Lists the device's audio files from Audios and plays them through one MediaPlayer;
 * offlineSongsAdapter calls play and recordVideo for a row. playing holds the row last started,
 * and tapping that row while it sounds pauses it.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters.offlineSongsAdapter;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.AudioFiles.Audio;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.AudioFiles.Audios;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;

import java.io.IOException;
import java.util.List;

/**
 * The device's audio files (MediaStore): a tap plays or pauses a song, "record" opens the trimmer.
 */
public class offlineSongs extends AppCompatActivity implements offlineSongsAdapter.SongActions {
    List<Audio> list;
    MediaPlayer mp;
    /**
     * Row last started; -1 before the first play and after recordVideo.
     */
    int playing = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_songs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Offline Songs");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mp = new MediaPlayer();
        list = new Audios(this).getMediaFiles();
        RecyclerView recyclerView = findViewById(R.id.offline_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new offlineSongsAdapter(this, list, this));
    }

    @Override
    public void play(int position) {
        // Example: a tap on row 3 plays it; a second tap on row 3 pauses it; a third tap finds it
        // not playing and starts row 3 from the beginning, as a tap on any other row would.
        if (position == playing && mp.isPlaying()) {
            mp.pause();
            return;
        }
        try {
            mp.reset();
            mp.setDataSource(list.get(position).getPath());
            // prepare is synchronous, so the file is read before start; a file that cannot be
            // opened shows a toast and leaves playing as it was.
            mp.prepare();
            mp.start();
            playing = position;
        } catch (IOException e) {
            Toast.makeText(this, R.string.dub_cannot_play, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recordVideo(int position) {
        // Playback stops before the trimmer opens, and playing is cleared so the next tap starts
        // afresh.
        mp.reset();
        playing = -1;
        Intent intent = new Intent(this, RingdroidEditActivity.class);
        intent.putExtra("path", list.get(position).getPath());
        intent.putExtra("was_get_content_intent", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }
}
