package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Process-wide bitmap cache keyed by file path, held in memory.
 */
public class CacheStore {

    private static CacheStore instance;
    private final HashMap<String, Bitmap> cache = new HashMap<>();

    private CacheStore() {
    }

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    /** Returns the bitmap saved for path, or null when none is. */
    public synchronized Bitmap getCacheFile(String path) {
        return cache.get(path);
    }

    public synchronized void saveCacheFile(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
    }
}
