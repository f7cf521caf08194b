/*
 * Runs every web service call for its subclasses. Each request becomes one AsyncTask that calls
 * WebServiceCommunicator off the main thread and then tells the listener the call is done or has
 * failed, tagged with this control and the flag. The static helpers turn answer text into row
 * maps, and row values into numbers, booleans and times, falling back to 0 or false instead of
 * throwing.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One call path for every web service control: request() runs the SOAP exchange on the executor
 * and reports to the listener on the main thread; parseRows() turns an answer into its rows.
 */
public abstract class BaseWSControl {

	protected Context mContext;
	protected WebServiceCommunicatorListener mListener;
	/**
	 * With the shared pool, several requests run at once and may finish in any order. The flag
	 * passed to the listener tells their answers apart.
	 */
	private Executor mExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
	/**
	 * A task stays in this list from the moment it starts until onPostExecute. Copy-on-write lets
	 * cancel iterate over the list while tasks remove themselves.
	 */
	private final List<AsyncTask<Void, Void, String>> mTasks = new CopyOnWriteArrayList<AsyncTask<Void, Void, String>>();

	public BaseWSControl(Context context, WebServiceCommunicatorListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void setExecutor(Executor executor) {
		mExecutor = executor;
	}

	/** Stops the requests in flight: their listeners hear nothing more. */
	public void cancel() {
		for (AsyncTask<Void, Void, String> task : mTasks) {
			task.cancel(true);
		}
		mTasks.clear();
	}

	/** Sends METHOD with the given name and value pairs; the answer goes out under flag. */
	protected void request(final WebServiceFlag flag, final String method, Object... nameValues) {
		final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// Arguments pair up as a name followed by a value. A lone trailing value is dropped, so 5
		// arguments give 2 parameters. A repeated name keeps its first position but takes the
		// later value.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			params.put((String) nameValues[i], nameValues[i + 1]);
		}
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			private String mError;

			@Override
			protected void onPreExecute() {
				mListener.onConnectionOpen(BaseWSControl.this, flag);
			}

			@Override
			protected String doInBackground(Void... v) {
				try {
					return WebServiceCommunicator.call(mContext, method, params);
				} catch (Exception e) {
					// The exception's own message is used when it has one. Only a failure without
					// a message reads the stored no_connection text, and the English default is
					// used when none is stored.
					mError = e.getMessage() != null ? e.getMessage() : new TranslationsTableAdapter(mContext)
							.getTranslation("no_connection", "Cannot connect to the server").getValue();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String response) {
				// A cancelled task gets onCancelled instead of this method, which is why cancel
				// keeps the listener from hearing anything.
				mTasks.remove(this);
				if (mError != null) {
					mListener.onConnectionError(BaseWSControl.this, flag, mError);
				} else {
					mListener.onConnectionDone(BaseWSControl.this, flag, response);
				}
			}
		};
		mTasks.add(task);
		task.executeOnExecutor(mExecutor);
	}

	/** The answer's Row elements, each as its child element names and texts. */
	public static ArrayList<HashMap<String, String>> parseRows(String response) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		if (response == null || response.length() == 0) {
			return rows;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
			NodeList list = doc.getElementsByTagNameNS("*", "Row");
			for (int i = 0; i < list.getLength(); i++) {
				HashMap<String, String> row = new HashMap<String, String>();
				NodeList children = list.item(i).getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					Node child = children.item(j);
					// Only element children count, so whitespace text between tags is skipped.
					// When a child name repeats, the last one's text is kept.
					if (child instanceof Element) {
						row.put(child.getLocalName(), child.getTextContent());
					}
				}
				rows.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	protected static long getLong(HashMap<String, String> row, String key) {
		try {
			// A missing key makes get return null, which throws and is caught, so absent and
			// unreadable values both give 0. Spaces are trimmed: ' 42 ' gives 42, while '4.5'
			// gives 0.
			return Long.parseLong(row.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	protected static int getInt(HashMap<String, String> row, String key) {
		return (int) getLong(row, key);
	}

	protected static double getDouble(HashMap<String, String> row, String key) {
		try {
			return Double.parseDouble(row.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	protected static boolean getBoolean(HashMap<String, String> row, String key) {
		// The check is case-sensitive: True, 1 or a missing element all give false.
		return "true".equals(row.get(key));
	}

	/** xsd:dateTime text (yyyy-MM-dd'T'HH:mm:ss) in milliseconds; 0 for empty or unreadable text. */
	public static long getSOAPDateLong(String date) {
		if (date == null || date.length() < 19) {
			return 0;
		}
		try {
			// Only the first 19 characters are parsed, so fractional seconds and any zone suffix
			// are dropped. The time is read in the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date.substring(0, 19)).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
