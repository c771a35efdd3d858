/*
 * Fetches the device's country code from a public IP lookup service on a background thread and
 * stores it in the static CountryCode. It then starts PopUpTask in every case: when the lookup
 * succeeds, when it fails, and when the JSON lacks the field.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

public  class GetCountryCode extends AsyncTask<String, Void, JSONObject> {
	/**
	 * This stays empty until a lookup succeeds, and PopUpTask reads it when building its url.
	 */
	public static String CountryCode="";
    Context mcontext;
	public GetCountryCode(Context con) {
		mcontext=con;
	}
	String url = "http://ip-api.com/json";
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return new JsonClass().Getresponse(url,mcontext);
	}

	@Override
	protected void onPostExecute(JSONObject Json) {
		super.onPostExecute(Json);
        if (Json!=null) {
			try{
				CountryCode=Json.getString("countryCode");
				new PopUpTask(mcontext).execute();
			}catch (Exception e){
				new PopUpTask(mcontext).execute();
			}
		}
		else {
			new PopUpTask(mcontext).execute();
		}
	}

}
