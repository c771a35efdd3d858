package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Picks one of its entries at random, each with probability weight / total weight.
 */
public class RandomCollection<E> {

    private final NavigableMap<Double, E> map = new TreeMap<>();
    private final Random random = new Random();
    private double total = 0;

    /** An entry whose weight is 0 or less is never picked, so it is not added. */
    public void add(double weight, E result) {
        if (weight <= 0) {
            return;
        }
        total += weight;
        map.put(total, result);
    }

    /** Returns null when nothing has been added. */
    public E next() {
        double value = random.nextDouble() * total;
        Map.Entry<Double, E> entry = map.higherEntry(value);
        return entry == null ? null : entry.getValue();
    }
}
