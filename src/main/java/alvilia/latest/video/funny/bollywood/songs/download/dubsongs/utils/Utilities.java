package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils;

/**
 * Time and seek-bar conversions for the players.
 */
public class Utilities {

    /** Formats milliseconds as m:ss, or h:mm:ss from one hour on. */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /** Position as a percentage (0 to 100) of the total; 0 when the total is not known. */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /** Milliseconds at progress percent of totalDuration. */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
