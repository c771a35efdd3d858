package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Responses;

/**
 * One song from the songs API. Gson fills the fields by name, so the field names are the JSON keys.
 */
public class Songs {

    private String songId;
    private String name;
    private String singer;
    private String image;
    private String mp3Link;

    public String getSongId() {
        return songId;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getImage() {
        return image;
    }

    public String getMp3Link() {
        return mp3Link;
    }
}
