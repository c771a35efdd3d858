/*
 * Holds one static reference to the main activity, so other code can reach it without passing it
 * around.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.main;

import java.io.Serializable;

public class Data implements Serializable {
    private static final long serialVersionUID = 1L;
    public static main act;

}
