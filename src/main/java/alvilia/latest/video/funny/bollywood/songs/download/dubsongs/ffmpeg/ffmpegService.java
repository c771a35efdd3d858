package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ffmpegService extends Service {
    static int totalProgress;

    public class MyBinder extends Binder {
        public ffmpegService getService() {
            return ffmpegService.this;
        }
    }

    public static int getTotalProgress() {
        return totalProgress;
    }

    public static void resetTotalProgress() {
        totalProgress = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }
}
