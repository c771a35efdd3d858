/*
 * Shows a popup built from the JSON string in the "Json" extra, reading the layout choice, texts,
 * image and link targets from its "result" object. When is_web is "true", it hides the text views
 * and button and loads web_url in a WebView. Otherwise it fills the headline, body, image and a
 * button that opens btn_url. A missing or unparsable extra finishes the activity before any view
 * is touched. The activity also stores itself on Data.act.popActivity when Data.act is set.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import org.json.JSONObject;

public class PopupActivity extends Activity {
	
	String btn_text,image_url,header,body_text,target_url;
	TextView Headlines_txt;
	TextView Detail_txt;
	Button browse_btn;
	ImageView close_btn;
	SmartImageView image;
	WebView popup_web;
	String web_url,is_web;
	/**
	 * This is 1 while the popup is open and goes back to 0 through either closing path. Code
	 * holding the reference on Data.act can read it.
	 */
	public int popupFlag=0;
	public String status_end;
    public String close_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_popup);
		popupFlag=1;
		if(Data.act!=null){
			Data.act.popActivity=this;
		}
		// optString gives "" for absent keys, so is_web and close_button are never null after a
		// successful parse. A missing "result" object throws and finishes the activity.
		String json = getIntent().getStringExtra("Json");
		if (json != null) {
			try {
				JSONObject j = new JSONObject(json);
				status_end = j.getJSONObject("result").optString("status_end");
				close_button = j.getJSONObject("result").optString("close_btn");
		        is_web = j.getJSONObject("result").optString("is_web");
		        web_url = j.getJSONObject("result").optString("web_url");
		        header = j.getJSONObject("result").optString("header");
		        body_text = j.getJSONObject("result").optString("body");
		        target_url = j.getJSONObject("result").optString("btn_url");
		        btn_text = j.getJSONObject("result").optString("btn_text");
		        image_url = j.getJSONObject("result").optString("img_url");
	        
		} catch (Exception e) {
			finish();
			return;
		}
		} else {
			finish();
			return;
		}
		
		Headlines_txt = findViewById(R.id.headlines_popup);
		Detail_txt=findViewById(R.id.details_popup);
		close_btn=findViewById(R.id.close_popup);
		browse_btn = findViewById(R.id.browse_btn);
		browse_btn.setText(btn_text);
		image = findViewById(R.id.image);
		popup_web = findViewById(R.id.popup_web);
		// Any value other than "true" selects the text layout.
		if (is_web.equals("true")) {
            // The close button is hidden only when close_btn is exactly "false", and this holds in
            // both layouts.
            if (close_button.equals("false")) {
                close_btn.setVisibility(View.GONE);
            }
            Headlines_txt.setVisibility(View.GONE);
            Detail_txt.setVisibility(View.GONE);
            browse_btn.setVisibility(View.GONE);

            popup_web.setVisibility(View.VISIBLE);
            popup_web.getSettings().setJavaScriptEnabled(true);
            popup_web.getSettings().setAppCacheEnabled(true);
            popup_web.getSettings().setPluginState(WebSettings.PluginState.ON);
            popup_web.getSettings().setSaveFormData(true);
            // This plain client is replaced a few lines below by the custom one, which handles
            // links from then on.
            popup_web.setWebViewClient(new WebViewClient());
            popup_web.setWebChromeClient(new WebChromeClient());
            popup_web.loadUrl(web_url);
            popup_web.setWebViewClient(new WebViewClient() {

                ProgressDialog progrDialog;

                // only the popup page itself stays in the web view, other links open externally
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Only an exact match of web_url loads inside the WebView. Every other link,
                    // including a redirect, goes to an external app, and returning true stops the
                    // WebView from loading it itself.
                    if (url != null && url.equals(web_url)) {

                        view.loadUrl(url);

                    } else {
                        try {
                            view.getContext()
                                    .startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(PopupActivity.this, "No application can handle this request.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;

                }
                public void onLoadResource(WebView view, String url) {

                    // A single dialog is created on the first resource load. Because the field
                    // stays set after dismissal, it is not shown again.
                    if (progrDialog == null) {

                        progrDialog = new ProgressDialog(PopupActivity.this);

                        progrDialog.setMessage("Loading...");

                        progrDialog.setCancelable(true);

                        progrDialog.show();
                    }

                }

                public void onPageFinished(WebView view, String url) {

                    try {

                        // If the page finishes before any resource loads, the dialog is still
                        // null, and the catch absorbs the exception.
                        if (progrDialog.isShowing()) {

                            progrDialog.dismiss();

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }


            });


        } else {
            if (close_button.equals("false")) {
                close_btn.setVisibility(View.GONE);
            }
            Headlines_txt.setVisibility(View.VISIBLE);
            Detail_txt.setVisibility(View.VISIBLE);
            browse_btn.setVisibility(View.VISIBLE);
            popup_web.setVisibility(View.GONE);
            browse_btn.setText(btn_text);
            // An empty img_url hides the image. Otherwise the image loads from the URL, with the
            // launcher icon as the fallback.
            if (image_url.equals("")) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                image.setImageUrl(image_url, R.mipmap.ic_launcher);
            }
            browse_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // An empty or unsupported btn_url makes startActivity throw, and the user
                        // sees a toast instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target_url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PopupActivity.this, "No application can handle this request." + " Please install a webbrowser",
                               Toast.LENGTH_SHORT).show();
                    }

                }

            });
            Headlines_txt.setText(header);
            Detail_txt.setText(body_text);
        }

		// The close handler is registered in both layouts, even when the button is hidden.
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupFlag=0;
				PopupActivity.this.finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// popupFlag is cleared first, then the activity is finished before the default back
		// handling runs.
		popupFlag=0;
		PopupActivity.this.finish();
		super.onBackPressed();
	}

	
}
