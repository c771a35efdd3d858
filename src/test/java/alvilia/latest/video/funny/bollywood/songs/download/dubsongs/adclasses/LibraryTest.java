package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    HttpServer server;
    String base;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Helping2.result = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.equals("/page") ? "<html><b>tok en</b></html>"
                    : path.equals("/json") ? "{\"name\":\"Dub\",\"n\":3}"
                    : "got " + (ex.getRequestMethod().equals("POST") ? new String(ex.getRequestBody().readAllBytes())
                    : ex.getRequestURI().getRawQuery())).getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getCurl2CutsBetweenTagsAndFillsPlaceholders() {
        Helping2 h = new Helping2(context);
        h.getCurl2(base + "/page", "<b>", "</b>", "", "");
        h.getCurl2(base + "/echo?q={0}", "got ", "", "", "");
        assertEquals("[tok en, q=tok+en]", Helping2.result.toString());
    }

    @Test
    public void getCurl2PostsAResultEncodedOnce() {
        Helping2 h = new Helping2(context);
        h.getCurl2(base + "/page", "<b>", "</b>", "", "");
        h.getCurl2(base + "/echo", "got ", "", "q={0}", "");
        assertEquals("q=tok+en", Helping2.result.get(1));
    }

    @Test
    public void getCurl2TakesTheWholeAnswerWithoutItsTagsAndKeepsPlaceholdersInLineAfterAnError() {
        Helping2 h = new Helping2(context);
        String page = "<html><b>tok en</b></html>";
        h.getCurl2(base + "/page", "<i>", "</b>", "", "");
        h.getCurl2(base + "/page", "<b>", "</i>", "", "");
        h.getCurl2("http://127.0.0.1:1/down", "", "", "", "");
        h.getCurl2(base + "/echo?q={2}", "got ", "", "", "");
        assertEquals(Arrays.asList(page, page, "", "q="), Helping2.result);
    }

    @Test
    public void jsonClassParsesTheServersJson() throws Exception {
        JSONObject json = new JsonClass().Getresponse(base + "/json", context);
        assertEquals("Dub", json.getString("name"));
        assertEquals(3, json.getInt("n"));
    }

    @Test
    public void databaseHandlerRoundTrip() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.addContact(new Contact("v1", "One", "http://apps.example/1", "i1", "k1"));
        db.addContact(new Contact("v2", "Two", "http://apps.example/2", "i2", "k2"));
        assertEquals(2, db.getContactsCount());
        List<Contact> all = db.getAllContacts();
        assertEquals("v2", all.get(0).get_vidid());
        Contact one = db.getContact(all.get(1).getID());
        assertEquals("One", one.get_Title());
        one.set_vidtitle("Uno");
        assertEquals(1, db.updateContact(one));
        assertEquals("Uno", db.getContact(one.getID()).get_Title());
        assertNull(db.getContact(999));
        db.deleteContact("v2");
        assertEquals(1, db.getContactsCount());
        assertEquals("v1", db.getAllContacts().get(0).get_vidid());
    }

    @Test
    public void getsDecodesWhatGetEEncodes() throws Exception {
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        AdMob codec = (AdMob) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), AdMob.class);
        String text = "Dub songs: ünï 123 " + "x".repeat(80);
        assertEquals(text, codec.gets(codec.getE(text)));
    }
}
