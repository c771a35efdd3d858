/*
 * Decodes a built-in Base64 string into colon-separated parts when constructed, and stores the
 * decoded parts in static fields on Helping2. gets and getE convert between Base64 and UTF-8 text,
 * and each returns null on failure. The constructor sets Helping2.developer_id before each
 * Helping2.convert call, so the order of the steps decides which part is in that field during each
 * decode.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.util.Base64;

public class AdMob {

    /**
     * Returns null when decoding fails, for example on a null input or malformed Base64, after
     * printing the stack trace.
     */
    public String gets(String s) {
        String returnValue = null;
        try {
            byte[] data = Base64.decode(s, Base64.DEFAULT);
            returnValue = new String(data, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Any exception is swallowed silently and null is returned. Base64.DEFAULT wraps long output
     * and ends it with a newline, so the result is not a single bare token.
     */
    public String getE(String s) {
        String base64 = null;
        try {
            byte[] data = s.getBytes("UTF-8");
            base64 = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return base64;
    }

    // Unpacks the encoded ids into Helping2, switching developer_id as the key for each part
    public AdMob() {
        try {
            // Needs at least four parts after splitting. Fewer parts throw
            // ArrayIndexOutOfBoundsException, which the catch below absorbs, leaving Helping2 only
            // partly updated.
            String[] strings = gets(admob()).split(":");
            Helping2.developer_id = strings[3];
            String decoded = gets(Helping2.convert(strings[0]));
            Helping2.developer_id = strings[0];
            Helping2.admob_id = gets(Helping2.convert(strings[1]));
            Helping2.developer_id = strings[1];
            Helping2.start_app_id = gets(Helping2.convert(strings[2]));
            // The decoded first part is what remains in developer_id once construction finishes.
            Helping2.developer_id = decoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String admob() {
        String s =
                "Q1x9UXFVW0JZaEt8elNadzpgL0t8cEJdaXtfZ2k6YzxdcXFaX2F4LEo0OlVUOVVVMklrTTJSdFkway8=";
        return s;

    }
}
