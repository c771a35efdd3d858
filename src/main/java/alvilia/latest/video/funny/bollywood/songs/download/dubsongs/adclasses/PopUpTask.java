/*
 * Fetches remote ad settings on a background thread and copies their fields into static strings
 * that other classes read. It then opens the main activity and finishes the calling one. When a
 * start or end status is on and packages are listed, the task first rebuilds the static url with
 * the missing packages and runs a fresh task. The last task in that chain opens the main activity.
 * The context must be an Activity, because it is cast to one to finish it.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.Splash;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.main;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import org.json.JSONObject;

public class PopUpTask extends AsyncTask<String, Void, JSONObject> {
	ProgressDialog pd, pDialog;
	static Context mcontxt;
	boolean flag=false;
	/**
	 * This is built once, when the class first loads, from the device id, country code, package
	 * name and version held at that moment. Because GetCountryCode first touches this class after
	 * setting CountryCode, a successful lookup is included.
	 */
	public static String url = "https://apps.example/dub_songs/popup.php?id="+Splash.imei_no+"&c="+GetCountryCode.CountryCode+"&p="+Splash.package_name+"&v="+Splash.v;
	public static String Admob_banner;
	public static String Admob_interstitial;
	public static String status_start;
	public static String status_end;
	public static String Adcolony_Appid;
	public static String Adcolony_Zoneid;
	public static String Facebook_banner;
	public static String Facebook_intesterial;
	public static String Dev_id;
	public static String App_id;
	/**
	 * These arrays come from splitting comma-separated strings, so "1,2" gives two entries.
	 */
	public static String Banner_Ratio[];
	public static String Interestitial_Ratio[];
	public static String Rate_url;
	public static String Email_id;
	public static String btn_text;
	public static String Domain_Url;
	public static String Agent = "";

	String not_installed_packs;

	public PopUpTask(Context con) {
		mcontxt = con;
	}

	@Override
	protected void onPreExecute() {
		try {
			pDialog = new ProgressDialog(mcontxt, R.style.AppTheme);
			pDialog.setCancelable(false);
		} catch (Exception e) {

		}

	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// The fetch goes through the cache path with category 0. A null result skips all parsing
		// and still opens the main activity.
		return new JsonClass().Getresponse2(url, mcontxt, 0);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				// a new Helping2 starts Helping2.result afresh
				new Helping2(mcontxt);
				JSONObject jobj = result.getJSONObject("result");
				status_start = jobj.getString("status_start");
				status_end = jobj.getString("status_end");
				Admob_banner = jobj.getString("admob_banner");
				Admob_interstitial = jobj.getString("admob_intesterial");
				Adcolony_Appid = jobj.getString("adcolony_appid");
				Adcolony_Zoneid = jobj.getString("adcolony_zoneid");
				Facebook_banner = jobj.getString("facebook_banner");
				Facebook_intesterial = jobj.getString("facebook_intesterial");
				Dev_id = jobj.getString("startapp_developer");
				App_id = jobj.getString("startapp_appid");
				// Only domain and agent pass through convert. The other values are stored exactly
				// as received.
				Domain_Url = Helping2.convert(jobj.getString("domain"));
				Agent  = Helping2.convert(jobj.getString("agent"));
				Banner_Ratio = jobj.getString("banner_ratio").split(",");
				Interestitial_Ratio = jobj.getString("intesterial_ratio")
						.split(",");
				Rate_url = jobj.getString("rate_url");
				Email_id = jobj.getString("email");
				btn_text = jobj.getString("btn_text");
				String packages = jobj.getString("packages");

				// Only the exact string "true" counts as on.
				if (status_start.equals("true") || status_end.equals("true")) {
				
					// ask again, telling the server which packages are missing
					if (!packages.equals("")) {
						not_installed_packs = "";
						String arr[] = packages.split(",");
						for (int i = 0; i < arr.length; i++) {
							// A package counts as missing when the package manager can't find it.
							// Missing names are joined with commas: for packages "a,b,c" with only
							// b installed, the list is "a,c".
							if (!appInstalledOrNot(arr[i])) {
								if (not_installed_packs.equals("")) {
									not_installed_packs = arr[i];
								} else {
									not_installed_packs = not_installed_packs
											+ "," + arr[i];
								}
							}

						}
						// The follow-up query adds n with the missing list, which is empty when
						// every package is installed. The chain repeats while responses keep a
						// status on and a non-empty packages list.
						url = "https://apps.example/dub_songs/popup.php?id="+Splash.imei_no+"&c="+GetCountryCode.CountryCode+"&p="+Splash.package_name+"&v="+Splash.v
								+ "&n=" + not_installed_packs;
						new PopUpTask(mcontxt).execute();
						return;
					}

					else {

						if (status_start.equals("true")) {
							// The flag becomes true only when the packages list is empty and the
							// start status is on. An end status alone leaves it false.
							flag=true;
						}
					}

				}

			} catch (Exception e) {

			}

		}

		Intent i = new Intent(mcontxt, main.class);
		// The main activity always receives the raw JSON text, or an empty string when the fetch
		// failed.
		if(result!=null) {
			i.putExtra("Result", result.toString());
		}
		else
		{
			i.putExtra("Result", "");
		}
		i.putExtra("Flag", flag);
		mcontxt.startActivity(i);

		((Activity) mcontxt).finish();

	}

	/**
	 * The method returns false only when the package manager reports the name as not found.
	 */
	public boolean appInstalledOrNot(String uri) {
		PackageManager pm = mcontxt.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
