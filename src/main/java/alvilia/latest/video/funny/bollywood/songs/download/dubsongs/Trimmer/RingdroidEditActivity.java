package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer;

import androidx.appcompat.app.AppCompatActivity;

public class RingdroidEditActivity extends AppCompatActivity {
}
