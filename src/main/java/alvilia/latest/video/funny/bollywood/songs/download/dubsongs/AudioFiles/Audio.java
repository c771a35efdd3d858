/*
 * Holds one audio track's display name, album, artist, duration and file path, filled through the
 * constructor, which Audios calls once per MediaStore row.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.AudioFiles;

public class Audio {

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String Name;
    String Album;
    String Artist;
    /**
     * Taken from MediaStore's DURATION column, so it is in milliseconds.
     */
    long Duration;
    String Path;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public Audio(String name, String album, String artist, long duration,String path) {
        Name = name;
        Album = album;
        Artist = artist;
        Duration = duration;
        Path=path;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAlbum() {
        return Album;
    }

    public void setAlbum(String album) {
        Album = album;
    }

    public String getArtist() {
        return Artist;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }
}
