/*
 * Builds a SOAP 1.1 envelope for one web method and its parameters, POSTs it to the configured
 * address, and returns the raw XML answer for callers to parse. An error status is turned into an
 * IOException carrying the server's fault string when one can be found. escape protects parameter
 * text in the body, and read drains the response stream.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;

import com.lanlenex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the SOAP 1.1 exchange with the web service whose address is the string resource ws_url.
 */
public class WebServiceCommunicator {

	/**
	 * Names for the web service calls; this class itself only takes the method name as a string.
	 */
	public enum WebServiceFlag {
		GET_VERSION, GET_CONFIG, GET_CONFIG_LANGUAGE, GET_TRANSLATION, GET_STORE_CATEGORY,
		GET_STORE_SUB_CATEGORY, GET_STORE_ITEM, GET_COUNTRY, GET_EVENT_HOME, GET_NEWS_HOME,
		GET_EVENT_NEWS_HOME, GET_EVENT_CATEGORY, GET_EVENT_LANGUAGE, GET_EVENT, GET_NEWS,
		GET_PICTURE, GET_GALLERY_CATS, GET_GALLERY_ITEMS, GET_MY_CONTACTS, GET_VIDEO, GET_PLACE,
		GET_COUPON, GET_ALL_THEME, GET_THEME, GET_THEME_CATEGORY, GET_NOTIFY_THEMES,
		GET_ADS_THEMS, GET_ADS_SUBTHEMES, GET_ADS_LIST, GET_ADS_IMAGES, GET_LANGUAGE,
		GET_ALERT_SETTINGS, GET_LOYALTY_GIFT, LOGIN, GET_LOYALTY_PROGRAM, GET_MEMBER_CARD, GET_QUESTIONS, SEND_ANSWERS, ADD_ORDER, CONFIRM_ORDER
	}

	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Non-greedy and DOTALL, so it captures the first fault string even across line breaks.
	 */
	private static final Pattern FAULT = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.DOTALL);

	/**
	 * Posts METHOD with its parameters, in order, and returns the raw answer. A SOAP fault or an
	 * HTTP error throws an IOException whose message is the fault string or the status.
	 */
	public static String call(Context context, String method, Map<String, Object> params) throws IOException {
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append('<').append(method).append(" xmlns=\"").append(NAMESPACE).append("\">");
		// Parameters are written in the map's iteration order, so a LinkedHashMap keeps them in
		// the order they were added and a HashMap does not. Example: {id=5, name="A&B"} gives
		// <id>5</id><name>A&amp;B</name>.
		for (Map.Entry<String, Object> e : params.entrySet()) {
			body.append('<').append(e.getKey()).append('>')
					.append(escape(e.getValue() == null ? "" : String.valueOf(e.getValue())))
					.append("</").append(e.getKey()).append('>');
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");

		// The address comes from the ws_url string resource each call, so the context must be able
		// to resolve resources.
		HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.ws_url)).openConnection();
		try {
			// Waits up to 15 s to connect and 30 s between reads before throwing
			// SocketTimeoutException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + NAMESPACE + method + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Writing and closing the body before this call is required, because getResponseCode
			// sends the request and waits for the answer.
			int status = connection.getResponseCode();
			// For 400 and above, getInputStream would throw, so the error stream is read instead
			// to reach the SOAP fault body. It can be null.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String answer = in == null ? "" : read(in);
			if (status >= 400) {
				Matcher m = FAULT.matcher(answer);
				// Takes the trimmed fault text when present, otherwise a message with the bare
				// status, for example "HTTP 500 from the web service".
				throw new IOException(m.find() ? m.group(1).trim() : "HTTP " + status + " from the web service");
			}
			return answer;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Collects the whole stream in memory, closes it, and decodes it as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static String escape(String s) {
		// & is replaced first so the entities added for < and > are not escaped again: "a<b"
		// becomes "a&lt;b", not "a&amp;lt;b". Quotes are left alone, which element text allows.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
