/*
 * Lists the signed-in user's membership cards and refreshes them from the web service.
 * initComponents draws the cards cached in the table for the session's user ID. addListener then
 * requests them with getMemberCards. A successful reply is stored with setCards, and the list is
 * rebuilt from the table. A failed request keeps the cached list and puts the error into the
 * empty-list text.
 */
package com.pribedor.placeapp.fragments.profiles;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ContentProviderDB;
import com.pribedor.placeapp.controls.adapters.db.ProfileMCardsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.LoyaltyWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.Date;

/**
 * The signed-in user's membership cards, stored in profile_mcards and refreshed from the web service.
 */
public class ProfileMembershipFragment extends BaseFragment implements WebServiceCommunicatorListener {

	private ListView mListView;
	private TextView mTvNodata;
	private View mLnProgressbar;
	/**
	 * The translated "Expires" word is read once, so rows do not query the translations table each
	 * time they are drawn.
	 */
	private String mExpires;
	private long mUserID;
	private SessionManager mSessionManager;
	private ProfileMCardsTableAdapter mTACards;
	private LoyaltyWSControl mWSLoyalty;
	/**
	 * One option set, caching in memory and on disc, shared by every row's QR code image.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		TranslationsTableAdapter translations = new TranslationsTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mUserID = mSessionManager.getUserID();
		mTACards = new ProfileMCardsTableAdapter(getActivity());
		mExpires = translations.getTranslation("expire", "Expires").getValue();
		mListView = (ListView) getView().findViewById(R.id.list);
		mLnProgressbar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mTvNodata.setTextColor(((BaseActivity) getActivity()).getTextColor());
		mTvNodata.setText(translations.getTranslation("no_card", "No cards").getValue());
		showCards();
	}

	@Override
	protected void addListener() {
		// The control is created only here, so onDestroyView's cancel depends on addListener
		// having run.
		mWSLoyalty = new LoyaltyWSControl(getActivity(), this);
		mWSLoyalty.getMemberCards(mSessionManager.getAppCode(), mUserID);
	}

	private void showCards() {
		// Resource 0 is never used, because getView inflates item_mcard itself and reuses recycled
		// rows as they are.
		mListView.setAdapter(new ArrayAdapter<ContentValues>(getActivity(), 0, mTACards.getCards(mUserID)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_mcard, parent, false);
				// The info line is the remaining count over the quantity, the expiry date in the
				// device's date format, then the card code. Remain 3 and quantity 10 give "3/10 -
				// Expires <date> - <code>". The expiry column goes through new Date as a long, so
				// it must hold milliseconds since the epoch.
				ContentValues card = getItem(position);
				((TextView) v.findViewById(R.id.tv_title)).setText(card.getAsString(ContentProviderDB.COL_TITLE));
				((TextView) v.findViewById(R.id.tv_info)).setText(card.getAsString(ContentProviderDB.COL_REMAIN) + "/"
						+ card.getAsString(ContentProviderDB.COL_QUANTITY) + " - " + mExpires + " "
						+ DateFormat.getDateFormat(getContext()).format(new Date(card.getAsLong(ContentProviderDB.COL_DATE_EXPIRE)))
						+ " - " + card.getAsString(ContentProviderDB.COL_CODE));
				ImageLoader.getInstance().displayImage(card.getAsString(ContentProviderDB.COL_QRCODE), (ImageView) v.findViewById(R.id.img_qrcode), mOptions);
				return v;
			}
		});
		// With no cards, the "No cards" text, or the last error, is shown instead of the list.
		mTvNodata.setVisibility(mListView.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mLnProgressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mLnProgressbar.setVisibility(View.GONE);
		// The error replaces the empty-list text, so it is seen only while no cards are listed.
		mTvNodata.setText(error);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		mLnProgressbar.setVisibility(View.GONE);
		// The parsed cards replace this user's rows first, so showCards then reads the new data.
		mTACards.setCards(mUserID, mWSLoyalty.parseMemberCards(response, mUserID));
		showCards();
	}

	@Override
	public void onDestroyView() {
		mWSLoyalty.cancel();
		super.onDestroyView();
	}
}
