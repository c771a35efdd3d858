/*
 * Turns HTTP responses into JSONObject values. One method fetches directly with fixed connect and
 * read timeouts, and the others go through a Cache object, with one of them also applying
 * Helping2.convert. Every method returns null instead of throwing on failure, so callers must
 * treat null as no data.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonClass {
	public JSONObject Getresponse(String URL, Context context) {
		try {
			// Both limits are in milliseconds. A host that takes more than 3000 ms to connect, or
			// sends no data for 3000 ms, gives null.
			int timeoutSocket = 3000;
			int timeoutConnection = 3000;

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpGet httpget = new HttpGet(URL);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			String ress = EntityUtils.toString(entity);
			return new JSONObject(ress);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e)
		{

		}
		return null;

	}
	public JSONObject Getresponse(String URL, boolean flag) {
		try {
			Cache cache = new Cache();
			 
			String ress = cache.getPage(URL);
			
			// The cached page goes through convert before parsing. An empty page becomes an empty
			// JSON object rather than a parse failure.
			ress=Helping2.convert(ress);
			
			if(ress.equals(""))
				ress="{}";
			return new JSONObject(ress);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public JSONObject Getresponse2(String URL, Context context,int catid) {
		try {
			Cache cache = new Cache();
			String ress =cache.getXmlFromUrl2(URL, context, catid);
			return new JSONObject(ress);

		} catch (Exception e) {

		}
		return null;

	}
	
	/**
	 * This uses the same cached fetch as Getresponse2 but returns the raw text without parsing it.
	 */
	public String GetString(String URL, Context context,int catid) {
		try {
			Cache cache = new Cache();
			return cache.getXmlFromUrl2(URL, context, catid);

		} catch (Exception e) {

		}
		return null;

	}

	public JsonClass() {
	}

}
