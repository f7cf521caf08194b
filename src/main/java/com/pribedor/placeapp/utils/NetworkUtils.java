/*
 * Downloads a URL with a plain GET and returns the whole body as one string, or throws. The
 * connection is closed on every path.
 */
package com.pribedor.placeapp.utils;

import org.apache.http.client.ClientProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a web resource (an RSS feed) by HTTP GET. */
public class NetworkUtils {

	/** The body of the answer as UTF-8 text; an answer other than 200 throws ClientProtocolException. */
	public static String doRequest(String url) throws ClientProtocolException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// getResponseCode sends the request. Any status other than 200, redirects and 204
			// included, becomes a ClientProtocolException naming the code and URL.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ClientProtocolException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until read returns 0 or -1, collecting everything in memory
			// first.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Decodes the bytes as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			// Runs after both a return and an exception, so the connection is released either way.
			connection.disconnect();
		}
	}
}
