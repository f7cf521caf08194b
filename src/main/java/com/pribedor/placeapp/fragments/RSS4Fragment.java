/*
 * Downloads the RSS feed at the URL given by setRss on a background AsyncTask, parses it into
 * RSS4Item objects and hands them to showItems, which puts them in a ViewPager. setRss must be
 * called before onActivityCreated, where the task starts, and initComponents must have found the
 * pager before the task finishes. The task shows the nav progress bar while it runs and hides it
 * when done. Subclasses override showItems to show the same items another way.
 */
package com.pribedor.placeapp.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.RSS4ItemDetailAdapter;
import com.pribedor.placeapp.objects.RSS4Item;
import com.pribedor.placeapp.utils.NetworkUtils;
import com.lanlenex.R;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/** The RSS page of feed type NEWSL: the feed's items as RSS4Items, one page each. */
public class RSS4Fragment extends BaseFragment {

	private String mRSSUrl;

	private GetRssItemTask mTask;

	private ViewPager mPager;

	public void setRss(String rss) {
		this.mRSSUrl = rss;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((DashboardFragmentActivity) getActivity()).setChildMove(false);
		return inflater.inflate(R.layout.fragment_pager, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTask = new GetRssItemTask();
		mTask.execute(mRSSUrl);
	}

	@Override
	protected void initComponents() {
		mPager = (ViewPager) getView().findViewById(R.id.viewpager);
	}

	@Override
	protected void addListener() {
	}

	/** Shows the items of a loaded feed. */
	protected void showItems(List<RSS4Item> items) {
		mPager.setAdapter(new RSS4ItemDetailAdapter(getActivity(), items));
	}

	@Override
	public void onDestroyView() {
		// After cancel, the AsyncTask doesn't call onPostExecute, so the bar is hidden here or it
		// would stay on.
		mTask.cancel(true);
		((BaseActivity) getActivity()).showNavProgressBar(false);
		super.onDestroyView();
	}

	/** The items of an RSS document, with the dc:creator, slash:comments and wfw:commentRss fields. */
	public static List<RSS4Item> parse(String xml) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Any external entity the document refers to is read from an in-memory reader rather than
		// looked up.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		NodeList nodes = builder.parse(new InputSource(new StringReader(xml))).getElementsByTagName("item");
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		List<RSS4Item> items = new ArrayList<RSS4Item>();
		for (int i = 0; i < nodes.getLength(); i++) {
			RSS4Item item = new RSS4Item();
			// Defaults to the current time, so an item with no pubDate, or one that can't be read,
			// is dated at parse time.
			item.setPublishDate(System.currentTimeMillis());
			for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
				// The default factory isn't namespace aware, so names such as "dc:creator" are
				// matched with their prefix as written. Whitespace text nodes come through as
				// "#text" and match no branch.
				String name = n.getNodeName(), value = n.getTextContent().trim();
				if (name.equals("title")) {
					item.setTitle(value);
				} else if (name.equals("link")) {
					item.setLink(value);
				} else if (name.equals("pubDate")) {
					// Parsing through a ParsePosition returns null on bad input instead of
					// throwing, and the null check then keeps the default date.
					Date date = dateFormat.parse(value, new ParsePosition(0));
					if (date != null) {
						item.setPublishDate(date.getTime());
					}
				} else if (name.equals("dc:creator")) {
					item.setCreator(value);
				} else if (name.equals("description")) {
					item.setDescription(value);
				} else if (name.equals("slash:comments")) {
					// A value that isn't an integer throws here and out of parse, so the task
					// drops the whole feed.
					item.setSlashComments(Integer.parseInt(value));
				} else if (name.equals("wfw:commentRss")) {
					item.setCommentRSS(value);
				}
			}
			items.add(item);
		}
		return items;
	}

	private class GetRssItemTask extends AsyncTask<String, Void, List<RSS4Item>> {

		@Override
		protected void onPreExecute() {
			((BaseActivity) getActivity()).showNavProgressBar(true);
		}

		@Override
		protected List<RSS4Item> doInBackground(String... params) {
			try {
				return parse(NetworkUtils.doRequest(params[0]));
			} catch (Exception e) {
				e.printStackTrace();
				// A feed that fails to load or parse keeps what the page shows.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RSS4Item> result) {
			((BaseActivity) getActivity()).showNavProgressBar(false);
			if (result != null) {
				showItems(result);
			}
		}
	}
}
