/*
 * Fetches web responses using a PopUpTask user agent and basic-auth credentials taken from the
 * Helping2 fields that AdMob's constructor fills. getPage does a plain GET and caches nothing.
 * getXmlFromUrl2 first checks DBCache for a fresh row. If there is none, it POSTs to the URL and
 * stores a 200 response, and it serves the newest stored copy when the request fails or returns
 * another status.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Cache {

	/**
	 * Returns the response body whatever the status code, and null on any exception.
	 */
	public String getPage(String url) {
		String result = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					PopUpTask.Agent);
			httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(Helping2.admob_id,
							Helping2.start_app_id));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			result = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	// Returns the cached response if newer than min minutes, otherwise fetches it and falls back to the last cached copy
	public String getXmlFromUrl2(String url, Context context, int min) {
		String xml = null;
		DBCache db = new DBCache(context);
		db.open();
		Time time = new Time();
		time.setToNow();
		// Seconds since the epoch, cast to int; this value is also the timestamp stored with new
		// rows.
		int ts = (int) (time.toMillis(false) / 1000);
		// Rows stored after this second count as fresh. With min = 15 and ts = 1,000,000, only
		// rows whose time is above 999,100 qualify.
		int cutoff = ts - (min * 60);

		Cursor freshCopy = db.getRecordsByTime(url, cutoff);
		// Uses the first matching row. The time query has no ordering, so if several fresh rows
		// exist, any one of them may come back.
		if (freshCopy.getCount() > 0) {
			freshCopy.moveToFirst();
			xml = freshCopy.getString(freshCopy.getColumnIndex(DBCache.KEY_RESULT));
			freshCopy.close();
			db.close();
			return xml;
		}
		freshCopy.close();
		try {

			HttpPost httpPost = new HttpPost(url);
			HttpParams httpParameters = new BasicHttpParams();
			// 30-second connect and read timeouts. A timeout lands in the exception branch, which
			// serves the cached copy.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					PopUpTask.Agent);
			httpClient.getCredentialsProvider()
					.setCredentials(
							AuthScope.ANY,
							new UsernamePasswordCredentials(
									Helping2.admob_id, Helping2.start_app_id));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				xml = EntityUtils.toString(httpResponse.getEntity());
				// Deleting first keeps one row per URL, so the fallback lookups find the latest
				// body.
				db.deleteRecordsByUrl(url);
				db.insertRecords(url, xml, ts);
			} else {
				// A non-200 reply falls back to the newest stored copy, or returns null when none
				// exists.
				Cursor lastCopy = db.getRecordsByUrl(url);
				if (lastCopy.getCount() > 0) {
					lastCopy.moveToFirst();
					xml = lastCopy.getString(lastCopy.getColumnIndex(DBCache.KEY_RESULT));
					lastCopy.close();
					db.close();
					return xml;
				}
				lastCopy.close();
				db.close();
				return null;

			}

		} catch (Exception e) {

			Cursor lastCopy = db.getRecordsByUrl(url);
			if (lastCopy.getCount() > 0) {

				lastCopy.moveToFirst();
				xml = lastCopy.getString(lastCopy.getColumnIndex(DBCache.KEY_RESULT));
				lastCopy.close();
				db.close();
				return xml;
			}
			lastCopy.close();
			db.close();
			return null;
		} catch (java.lang.NoClassDefFoundError err) {

		}
		// Reached after a successful fetch, or after a NoClassDefFoundError, in which case xml is
		// still null.
		db.close();

		return xml;

	}
}
