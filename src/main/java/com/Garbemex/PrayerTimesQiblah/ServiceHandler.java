/*
 * Performs blocking HTTP GET or POST requests with Apache HttpClient and returns the response body
 * as a String, or a text containing "!Error!" when the request fails. The two-argument
 * makeServiceCall first checks connectivity through isOnline, using the Context given to the
 * constructor, and then delegates with no parameters. The body is stored in the static response
 * field before it is returned. Callers can tell a failure from real data only by looking at the
 * returned text.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {
	/**
	 * Static, so it is shared by every instance; it is assigned only after a body has been read
	 * successfully.
	 */
	static String response = null;
	public final static int GET = 1;
	public final static int POST = 2;
	private Context mContext;

	public ServiceHandler(Context context) {
		this.mContext = context;
	}

	/**
	 * When isOnline is false, no request is attempted and a fixed error text is returned;
	 * otherwise it makes a GET or POST request with no parameters.
	 */
	public String makeServiceCall(String url, int method) {
		if (isOnline()) {
			return this.makeServiceCall(url, method, null);

		}

		return "Network Connection !Error!";
	}

	/**
	 * Method will get the url and return string contain the data fetched from
	 * web url and param method is for make sure to use which method, POST or
	 * GET
	 * 
	 * @return {String}
	 * */
	public String makeServiceCall(String url, int method,
			List<NameValuePair> params) {

		try {
			// http client
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpparams = httpClient.getParams();
			// Both the connect and the read timeouts are 5000 ms, so a read that stalls for longer
			// ends in SocketTimeoutException.
			HttpConnectionParams.setConnectionTimeout(httpparams, 5000);
			HttpConnectionParams.setSoTimeout(httpparams, 5000);
			HttpResponse httpResponse = null;
			// checking request type
			if (method == POST) {

				HttpPost httpPost = new HttpPost(url);
				if (params != null)
					httpPost.setEntity(new UrlEncodedFormEntity(params));

				httpResponse = httpClient.execute(httpPost);

				// GET request

			} else if (method == GET) {

				if (params != null) {
					// Parameters are UTF-8 form-encoded and appended after '?'. For example, a=1
					// and b=x y become url?a=1&b=x+y, so the url passed in must not already carry
					// a query string.
					String paramString = URLEncodedUtils.format(params, "utf-8");
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);

				httpResponse = httpClient.execute(httpGet);

			}

			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity);

		} catch (UnsupportedEncodingException x) {

			return "unsuporrtedEncoding !Error! " + x.toString();
		} catch (ClientProtocolException x) {

			return "ClientProtocol !Error! " + x.toString();
		} catch (SocketTimeoutException x) {
			// This catch must stay before the IOException one, because SocketTimeoutException is a
			// subclass of IOException and would otherwise be unreachable.
			return "SocketTimeout !Error! " + x.toString();
		} catch (IOException x) {
			return "I/O !Error! Check your Internet connection";
		}

		return response;

	}

	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}
}
