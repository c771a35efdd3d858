package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Responses;

import java.util.List;

/**
 * Body of the songs API: {"songs": [...]}.
 */
public class SongsResponse {

    private List<Songs> songs;

    public List<Songs> getSongs() {
        return songs;
    }
}
