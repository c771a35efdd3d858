/*
 * Runs chained HTTP scrapes whose results pile up in the static result list, so a later call can
 * refer to an earlier result as {n}. The class also holds ad ids as static strings, a character
 * transform keyed on developer_id, and a URL-escaping helper. getCurl2 fills in placeholders,
 * takes credentials from the URL or an Authorization header, and sends a GET or a form POST. It
 * then cuts the response between two markers and appends the piece to result. Because result is
 * static and every constructor replaces it, building a Helping2 resets the chain for all callers.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Helping2 {
	OutputStreamWriter wr;
	Context context;
	/**
	 * These are static ad ids. developer_id is also the key for convert, so changing it changes
	 * what convert produces.
	 */
	public static String admob_id="YOUR_ADMOB_AD_UNIT_ID";
	public static String developer_id="YOUR_STARTAPP_DEVELOPER_ID";
	public static String start_app_id="YOUR_STARTAPP_APP_ID";

	public Helping2(Context con) {
		context = con;
		// Each new instance replaces the shared static list, which clears the results of any
		// earlier chain.
		result = new ArrayList<String>();
	}
	public static ArrayList<String> result;
	String servicePath;

	public String getCurl2(String servicePath, String starttag,
			String endTag, String postdata, String headers) {
		try {
			// placeholders {n} are replaced by the n-th earlier result
			for (int i = 0; i < result.size(); i++) {
				// When the whole argument is exactly the placeholder, the earlier result goes in
				// unchanged. When the placeholder is embedded, the value is URL-encoded first:
				// with result ["a b"], "{0}" becomes "a b" but "q={0}" becomes "q=a+b".
				if (servicePath.equals("{" + i + "}")) {
					servicePath = servicePath.replaceAll(
							Pattern.quote("{" + i + "}"), result.get(i));
				} else {
					servicePath = servicePath.replaceAll(
							Pattern.quote("{" + i + "}"),
							java.net.URLEncoder.encode(result.get(i), "utf-8"));
				}

				// Markers and headers get the raw earlier values, with no encoding.
				starttag = starttag.replaceAll(Pattern.quote("{" + i + "}"),
						result.get(i));
				endTag = endTag.replaceAll(Pattern.quote("{" + i + "}"),
						result.get(i));

				if (postdata.equals("{" + i + "}")) {
					postdata = postdata.replaceAll(
							Pattern.quote("{" + i + "}"), result.get(i));
				} else {
					postdata = postdata.replaceAll(
							Pattern.quote("{" + i + "}"),
							java.net.URLEncoder.encode(result.get(i), "utf-8"));
				}
				headers=headers.replaceAll(Pattern.quote("{" + i + "}"),
						result.get(i));
			}
			DefaultHttpClient httpClient = new DefaultHttpClient();

			
			// credentials given in the url as user:pass@host
			if(servicePath.contains("@")){
				String parts[]=servicePath.split("@");
				String userpass=parts[0];
				
				if(servicePath.contains("http://")){
					servicePath="http://"+parts[1];
					userpass=userpass.replace("http://", "");
				}else
					if(servicePath.contains("https://")){
						servicePath="https://"+parts[1];
						userpass=userpass.replace("https://", "");
					}else{
						servicePath=parts[1];
					}
				
			
				String credentials[]=userpass.split(":");
				
				String password=credentials[1];
				String username=credentials[0];
				
				httpClient
				.getCredentialsProvider()
				.setCredentials(
						AuthScope.ANY,
						new UsernamePasswordCredentials(username,
								password));
			}
			
			
			HttpRequestBase httpRequest;
			// A non-empty postdata turns the request into a POST whose form fields come from
			// splitting on & and =. Otherwise a GET is sent.
			if (!postdata.equals("")) {
				HttpPost httpPost;
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String data[] = postdata.split("&");
				for (int j = 0; j < data.length; j++) {
					// The -1 limit keeps an empty value after "=", so "k=" gives key k with an
					// empty value. A pair with no "=" throws and ends the call through the catch.
					String s[] = data[j].split("=", -1);
					// placeholder values were URL-encoded above: decoded here, as the form entity encodes them
					nameValuePairs.add(new BasicNameValuePair(s[0], java.net.URLDecoder.decode(s[1], "utf-8")));
				}
				httpPost = new HttpPost(servicePath);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				httpRequest = httpPost;
			} else {
				httpRequest = new HttpGet(servicePath);
			}

			if (!headers.equals("")) {
				// Headers are separated by | and each one is written as name=value.
				String headerData[] = headers.split("\\|");
				for (int a = 0; a < headerData.length; a++) {
					String head[] = headerData[a].split("=");
					// For an Authorization header, the second space-separated word of the value is
					// Base64-decoded and split on ":" into a user name and password for the
					// client. It is not sent as a header.
					if(head[0].contains("Authorization")){

						// basic auth header is turned into client credentials
						String authkey=head[1];
						
						authkey=authkey.split(" ")[1];
						byte[] authBytes = Base64.decode(authkey, Base64.DEFAULT);
						String text = new String(authBytes, "UTF-8");
						String userpass[]=text.split(":");
						
						httpClient
						.getCredentialsProvider()
						.setCredentials(
								AuthScope.ANY,
								new UsernamePasswordCredentials(userpass[0],
										userpass[1]));
						
					}
					
					else
					httpRequest.setHeader(head[0], head[1]);
				}
			}

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			HttpEntity httpEntity = httpResponse.getEntity();
			String httpResult = EntityUtils.toString(httpEntity);

			// With no markers the whole body is kept. A start marker moves start just past its
			// first occurrence, and the end marker is searched for only after that point.
			int start = 0;
			int end = httpResult.length();
			if (!starttag.equals("")) {
				start = httpResult.indexOf(starttag);
				if (start >= 0) {
					start += starttag.length();
				}
			}
			if (!endTag.equals("") && start >= 0) {
				end = httpResult.indexOf(endTag, start);
			}

			// Example: for body "x<b>42</b>y" with markers "<b>" and "</b>", start is 1+3=4 and
			// end is 6, so "42" is appended. If either marker is missing its index is -1, and the
			// full body is appended instead.
			if (end >= 0 && start >= 0) {
				result.add(httpResult.substring(start, end));
			} else {
				result.add(httpResult);
			}
			System.out.println("Result= " + result);

		} catch (Exception e) {
			// keep {n} placeholders in line with the calls
			result.add("");
			System.out.println("Result= " + result);
			e.printStackTrace();
		}
		// The scraped value can be read only through result, because this method always returns
		// null.
		return null;
	}
	
	// XORs the low five bits of each character with the developer id
	public static String convert(String s) {
		// When developer_id is empty, the input comes back as is, including null. Otherwise a null
		// input gives "".
		if(developer_id.equals(""))
		{
			return s;
		}
		if (s == null) {
			return "";
		}
		char[] charArray = s.toCharArray();
		// Spaces are removed from the static developer_id itself, so the stored id changes on
		// first use.
		developer_id = developer_id.replace(String.valueOf(' '), "");
		// A key shorter than 8 characters leaves the text unchanged. At most the first 32 key
		// characters are used.
		if (developer_id.length() < 8) {
			return s;
		}

		int length;
		if (developer_id.length() < 32) {
			length = developer_id.length();
		} else {
			length = 32;
		}

		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < length; i++) {
			// Each key character contributes only its low five bits, a value from 0 to 31.
			list.add(developer_id.charAt(i) & 31);
		}
		String t= "";

		int j = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			// Characters with bits 5 to 7 all clear are copied unchanged. Others are XORed with
			// the key value at position j: with key value 3, 'a' (97) becomes 'b' (98). Bits 5 to
			// 7 never change, so a second pass with the same key restores the text.
			int e = c & 224;

			if (e >= 1) {
				c ^= list.get(j);
			}
			charArray[i] = c;

			t+=String.valueOf(charArray[i]);

			// The key position moves on for every character, including the unchanged ones, and
			// wraps back to 0 at length.
			j++;

			if (j == length) {
				j = 0;
			}
		}

		return t;
	}
	
	public  String getXMLFromEncodedUrl(String url) {
	    try {
	        DefaultHttpClient httpclient = new DefaultHttpClient();
	        HttpGet httpget = new HttpGet(url);
	       
	        HttpResponse responseGet = httpclient.execute(httpget);
	      
	        HttpEntity resEntityGet = responseGet.getEntity();
	        
	        if (resEntityGet != null) {
	            InputStream in = resEntityGet.getContent();
	           
	            BufferedReader reader =new BufferedReader(
	                     new InputStreamReader(in));
	          
	            // Only the first line of the body is read and passed through convert. Any
	            // exception, or a response with no entity, returns null.
	            String data = reader.readLine() ;
	            reader.close();
	            data=convert(data);
	        	return data;
	        }
	    } catch (Exception e) {
	    }
	 
	    return null;
	}
	
	/**
	 * Five URL characters are replaced by fixed literal sequences. None of the replacements
	 * contain those characters, so a second call changes nothing more.
	 */
	public String encodeUrl(String url){
		url = url.replace(":", "u00253A");
		url = url.replace("/", "u00252F");
		url = url.replace("?", "u00253F");
		url = url.replace("=", "u00253D");
		url = url.replace("&", "u002526");
		return url;
	}


}
