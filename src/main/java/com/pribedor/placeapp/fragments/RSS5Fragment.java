/*
 * Downloads an RSS feed in the background, parses it into items and shows them in a list. Tapping
 * a row opens the detail screen with the whole list and that row's position. setRss must be called
 * before the activity is created, because onActivityCreated starts the task with that URL at once.
 * While loading, the progress view is shown and the list is hidden. A non-empty result sets the
 * main frame's background from the "color_bg" config, and leaving the view cancels the task and
 * applies that colour again.
 */
package com.pribedor.placeapp.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.RSS5DetailsActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.RSS5ItemAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.objects.RSS5Item;
import com.pribedor.placeapp.utils.NetworkUtils;
import com.lanlenex.R;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RSS5Fragment extends BaseFragment {
	
	private ListView mList;

	private List<RSS5Item> mItems;
	
	private String mRSSUrl;
	
	private View mProgressBar;
	
	/**
	 * Kept so that onDestroyView can cancel a load that is still running.
	 */
	private GetRssItemTask mTask;
	
	private ConfigsTableAdapter mTAConfigs;

	public void setRss(String rss) {
		this.mRSSUrl = rss;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((DashboardFragmentActivity) getActivity()).setChildMove(true);
		return inflater.inflate(R.layout.fragment_list, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mTask = new GetRssItemTask();
		// A null URL makes doInBackground return null, which leaves the list visible but with no
		// adapter.
		mTask.execute(mRSSUrl);
	}

	@Override
	protected void initComponents() {
		mTAConfigs = new ConfigsTableAdapter(getActivity());
		mList = (ListView) getView().findViewById(R.id.list);
		mProgressBar = getView().findViewById(R.id.ln_progressbar);
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentDetail = new Intent(getActivity(), RSS5DetailsActivity.class);
				intentDetail.putExtra("position", position);
				intentDetail.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
				// The parsed list is an ArrayList, so it goes into the extra as Serializable. The
				// detail screen gets the same items in the same order, and the tapped row becomes
				// its starting page.
				intentDetail.putExtra("items", (Serializable) mItems);
				getActivity().startActivity(intentDetail);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		if (mTask != null) {
			// cancel(true) interrupts a running download. AsyncTask then skips onPostExecute, so
			// no views are touched after they are gone.
			mTask.cancel(true);
			mTask = null;
		}
		if (mTAConfigs != null) {
			String color = mTAConfigs.getConfig("color_bg");
			try {
				// The config holds a hex colour without the '#'. A missing or malformed value
				// makes parseColor throw; the exception is swallowed and the current background
				// stays.
				getActivity().findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + color));
			} catch (Exception e) {
			}
		}
		mTAConfigs = null;
		((BaseActivity) getActivity()).hideNavBtnRight();
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class GetRssItemTask extends AsyncTask<String, Void, List<RSS5Item>> {

		@Override
		protected List<RSS5Item> doInBackground(String... params) {
			if (params.length > 0 && params[0] != null) {
				try {
					// The whole response is read into a string first and then parsed from memory.
					String response = NetworkUtils.doRequest(params[0]);
					RSS5Handler handler = new RSS5Handler();
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// Ignore external entities in the feed
					xr.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							// Any external DTD or entity is read as empty text, so the parser
							// never fetches it.
							return new InputSource(new StringReader(""));
						}
					});
					xr.setContentHandler(handler);
					InputSource source = new InputSource(new StringReader(response));
					source.setEncoding("UTF-8");
					xr.parse(source);
					return handler.getResult();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}
			// A failed request or parse is logged and falls through to here, so onPostExecute
			// receives null.
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			if (DashboardFragmentActivity.isHome) {
				try {
					// On the home screen, the splash image shows behind a transparent frame while
					// the feed loads.
					getActivity().findViewById(R.id.main_content_layout).setBackgroundResource(R.drawable.bg_splash);
					getActivity().findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
				} catch (Exception e) {
				}
			}
			mList.setVisibility(View.GONE);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(List<RSS5Item> result) {
			mProgressBar.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			// A null result keeps the earlier items and adapter, while an empty list still
			// replaces them.
			if (result != null) {
				mItems = result;
				mList.setAdapter(new RSS5ItemAdapter(getActivity(), mItems));
				if (result.size() > 0 && mTAConfigs != null) {
					String color = mTAConfigs.getConfig("color_bg");
					try {
						getActivity().findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + color));
					} catch (Exception e) {
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds the item list from SAX events. It keeps all its parse state in fields, so each
	 * instance serves one parse.
	 */
	public class RSS5Handler extends DefaultHandler {
		// RSS5Item
		private RSS5Item item;
		// SimpleDateFormat
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		// Bool
		private Boolean inElement;
		// String
		private String curValue;
		// List
		private List<RSS5Item> items;
		
		public List<RSS5Item> getResult() {
			return this.items;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Set inElement
			inElement = true;
			// Text is gathered from empty again at every start tag, so any text a parent holds
			// before a child element is dropped.
			curValue = "";
			// Set list
			if (qName.equals("channel")) {
				// Each channel element starts a new list, so a later channel would replace the
				// items from an earlier one.
				items = new ArrayList<RSS5Item>();
			} else if (qName.equals("item")) {
				item = new RSS5Item();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (qName.equals("item")) {
				items.add(item);
				item = null;
			} else if (qName.equals("title") && item != null) {
				item.setTitle(curValue);
			} else if (qName.equals("link") && item != null) {
				item.setLink(curValue);
			} else if (qName.equals("pubDate") && item != null) {
				try {
		            // Parses RSS-style dates using US day and month names. Any date that will not
		            // parse falls back to the current time in milliseconds.
		            item.setPublishDate(dateFormat.parse(curValue).getTime());
		        } catch (ParseException e) {
		            e.printStackTrace();
		            item.setPublishDate(System.currentTimeMillis());
		        }
			} else if (qName.equals("guid") && item != null) {
				item.setGuid(curValue);
			} else if (qName.equals("description") && item != null) {
				item.setDescription(curValue);
			}
			// Reset
			this.inElement = false;
			// Clearing inElement means text that appears after a child's end tag, but before its
			// parent closes, is not collected.
			curValue = "";
		}
		
		public void characters(char[] ch, int start, int length) throws SAXException {
			if (this.inElement) {
				// SAX can deliver one element's text in several chunks, so each chunk is appended
				// rather than replacing the value.
				curValue += new String(ch, start, length);
			}
		}
	}
}
