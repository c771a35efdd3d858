package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    HttpServer server;
    String url;
    AtomicInteger requests = new AtomicInteger();
    volatile int status = 200;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", ex -> {
            byte[] body = ("v" + requests.incrementAndGet()).getBytes();
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void freshCopyIsServedWithoutARequest() {
        assertEquals("v1", new Cache().getXmlFromUrl2(url, context, 60));
        assertEquals("v1", new Cache().getXmlFromUrl2(url, context, 60));
        assertEquals(1, requests.get());
    }

    @Test
    public void staleCopyIsServedWhenTheServerFailsOrIsDown() {
        assertEquals("v1", new Cache().getXmlFromUrl2(url, context, 0));
        status = 500;
        assertEquals("v1", new Cache().getXmlFromUrl2(url, context, 0));
        assertEquals(2, requests.get());
        server.stop(0);
        assertEquals("v1", new Cache().getXmlFromUrl2(url, context, 0));
    }

    @Test
    public void insertRecordsKeepsAtMostMaxRowsDroppingTheOldest() {
        DBCache db = new DBCache(context).open();
        for (int i = 0; i < DBCache.Max + 5; i++) db.insertRecords("u" + i, "r" + i, i);
        Cursor c = db.getRecords();
        assertEquals(DBCache.Max, c.getCount());
        c.moveToFirst();
        assertEquals("u5", c.getString(c.getColumnIndex(DBCache.KEY_URL)));
        db.close();
    }
}
