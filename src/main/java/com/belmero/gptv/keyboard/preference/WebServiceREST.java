package com.belmero.gptv.keyboard.preference;

/**
 * A synchronous call of a JSON web service with name/value parameters; run it off the UI thread.
 */
public class WebServiceREST {
	private String mUrl;

	public WebServiceREST(String url) {
		mUrl = url;
	}

	public void setParam(String name, String value) {
	}

	public void addParam(String name, String value) {
	}

	public String callService() {
		return "";
	}
}
