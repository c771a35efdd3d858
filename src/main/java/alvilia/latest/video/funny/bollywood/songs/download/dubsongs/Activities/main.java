package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import androidx.appcompat.app.AppCompatActivity;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.PopupActivity;

public class main extends AppCompatActivity {
    public static int pos = -1;
    public static String searchKeyword = "";
    public PopupActivity popActivity;

    public void FilterByAlphabat(String letter) {
    }

    public void playMusic(int position) {
    }

    public void recordVideo(int position) {
    }
}
