package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses.GetCountryCode;

/**
 * Launcher screen. It fills the ids PopUpTask puts in its url, asks for the permissions the
 * recording screens need, and goes on at once: GetCountryCode, then PopUpTask, which starts main
 * and finishes this screen.
 */
public class Splash extends AppCompatActivity {
    public static String imei_no, package_name, v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imei_no = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        package_name = getPackageName();
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, 1);

        new GetCountryCode(this).execute();
    }
}
