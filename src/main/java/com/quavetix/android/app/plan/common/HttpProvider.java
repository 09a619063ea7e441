/*
 * Static gateway to the server through one HttpUtils: postData returns the raw body, and getData
 * appends params to the URL, fetches it and maps the JSON with Gson.
 */
package com.quavetix.android.app.plan.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavetix.android.app.plan.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 服务器接口: posts and fetches through HttpUtils, which retries and answers "" on failure.
 */
public class HttpProvider {

	// Shared, so the cookies HttpUtils keeps after a post go with the next request.
	private static final HttpUtils httpUtils = new HttpUtils("", "PlanApp Android");

	/**
	 * Posts params as multipart form fields. Returns the response body, or "" when nothing came
	 * back.
	 */
	public static String postData(String url, Map<String, Object> params) {
		return httpUtils.http_post(url, params, null);
	}

	/**
	 * Gets url, with params appended as query arguments, and reads the JSON body as type. Returns
	 * null when no body or no readable JSON came back. first is not used.
	 */
	public static <T> T getData(Object first, Class<T> type, String url, Map<String, Object> params) {
		// Each pair is added as "&key=value", URL-encoded, e.g. b="x y" gives "&b=x+y"; map order
		// decides pair order, and the first '&' is dropped below.
		String query = "";
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				query += "&" + URLEncoder.encode(entry.getKey(), HttpUtils.CHARSET) + "="
						+ URLEncoder.encode(String.valueOf(entry.getValue()), HttpUtils.CHARSET);
			}
		}
		catch (UnsupportedEncodingException e) {
			// An encoding failure keeps the pairs built so far.
			e.printStackTrace();
		}
		if (query.length() > 0) {
			// Joins with '?' when url has none yet, else with '&', so existing query arguments are
			// kept.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query.substring(1);
		}
		String body = httpUtils.http_get(url);
		if (body.length() == 0) {
			return null;
		}
		try {
			return new Gson().fromJson(body, type);
		}
		catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
