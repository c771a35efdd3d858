package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.helper;

import android.graphics.Bitmap;

/**
 * One row of the dubbed videos list: thumbnail, file name, duration text and date text.
 */
public class VideoItem {

    private Bitmap image;
    private String title;
    private String duration;
    private String date;

    public VideoItem(Bitmap image, String title, String duration, String date) {
        this.image = image;
        this.title = title;
        this.duration = duration;
        this.date = date;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }
}
