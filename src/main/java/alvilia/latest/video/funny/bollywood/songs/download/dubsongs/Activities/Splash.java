package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    public static String imei_no, package_name, v;
}
