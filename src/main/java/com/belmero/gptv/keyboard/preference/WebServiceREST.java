/*
 * Posts a list of form parameters to one URL and returns the reply's body as text, blocking until
 * the reply arrives or the call fails. The given URL's scheme and host can be replaced by SERVER
 * when the object is built. Parameters build up through addParam until setParam starts a new list.
 */
package com.belmero.gptv.keyboard.preference;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * A synchronous call of a JSON web service: the name/value parameters are posted as a form over
 * Apache HttpClient and the reply's body is returned. Run it off the UI thread.
 */
public class WebServiceREST {
	private static final String TAG = "WebServiceREST";
	private static final int TIMEOUT = 10000;
	/**
	 * Takes the place of the scheme and host of every service URL (system property
	 * "register.server"; "" keeps the URL as given), so that calls reach the stand-in on this machine.
	 */
	public static String SERVER = System.getProperty("register.server", "http://localhost:8767");

	private String mUrl;
	private List<NameValuePair> mParams = new ArrayList<NameValuePair>();

	public WebServiceREST(String url) {
		mUrl = SERVER.equals("") ? url : url.replaceFirst("^\\w+://[^/]*", SERVER);
	}

	/** Starts the parameter list anew with this one. */
	public void setParam(String name, String value) {
		mParams.clear();
		addParam(name, value);
	}

	public void addParam(String name, String value) {
		mParams.add(new BasicNameValuePair(name, value));
	}

	/** The reply's body, or "" when the call fails. */
	public String callService() {
		try {
			// A new client with 10-second connect and read timeouts is built for each call, so no
			// connection state carries over between calls.
			HttpParams timeParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(timeParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(timeParams, TIMEOUT);
			HttpClient client = new DefaultHttpClient(timeParams);
			HttpPost post = new HttpPost(mUrl);
			// Parameters are URL-encoded as UTF-8 and the list is kept, so a repeated call sends
			// the same parameters.
			post.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The status code is not checked, so any body is returned; a reply with no entity
			// gives an empty string.
			return response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
		} catch (Exception e) {
			iqlog.i(TAG, "callService " + mUrl + " failed: " + e);
			return "";
		}
	}
}
