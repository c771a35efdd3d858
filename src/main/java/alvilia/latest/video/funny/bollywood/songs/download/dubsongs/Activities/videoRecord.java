package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class videoRecord extends AppCompatActivity {
}
