/*
 * Lists the signed-in user's loyalty programmes and shows a programme's gifts in a dialog. The
 * list first shows the programmes cached in the table for the session's user ID. addListener then
 * asks the web service for fresh ones, and the reply replaces the table rows before the list is
 * redrawn. Tapping a row asks for that programme's gifts. Replies are told apart by their
 * WebServiceFlag: GET_LOYALTY_GIFT means gifts, and any other flag is treated as programmes.
 */
package com.pribedor.placeapp.fragments.profiles;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.LoyaltyGiftAdapter;
import com.pribedor.placeapp.controls.adapters.db.ContentProviderDB;
import com.pribedor.placeapp.controls.adapters.db.LoyaltyProgramTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.LoyaltyWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.LoyaltyGift;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;

/**
 * The signed-in user's loyalty programmes with their conditions; a tapped programme shows its gifts.
 */
public class ProfileLoyaltyFragment extends BaseFragment implements WebServiceCommunicatorListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private TextView mTvNodata;
	private View mLnProgressbar;
	/**
	 * mUserID is read once from the session; mLoyaltyID and mLabel keep the tapped programme,
	 * because the gift callback receives only the response.
	 */
	private long mUserID, mLoyaltyID;
	private String mLabel;
	private SessionManager mSessionManager;
	private TranslationsTableAdapter mTATranslations;
	private LoyaltyProgramTableAdapter mTAPrograms;
	private LoyaltyWSControl mWSLoyalty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mUserID = mSessionManager.getUserID();
		mTAPrograms = new LoyaltyProgramTableAdapter(getActivity());
		mListView = (ListView) getView().findViewById(R.id.list);
		mLnProgressbar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mTvNodata.setTextColor(((BaseActivity) getActivity()).getTextColor());
		mTvNodata.setText(mTATranslations.getTranslation("no_loyalty", "No loyalty programmes").getValue());
		showPrograms();
	}

	@Override
	protected void addListener() {
		mListView.setOnItemClickListener(this);
		// The control is created here rather than in initComponents, so onItemClick and
		// onDestroyView depend on addListener having run.
		mWSLoyalty = new LoyaltyWSControl(getActivity(), this);
		mWSLoyalty.getLoyaltyPrograms(mSessionManager.getAppCode(), mUserID);
	}

	private void showPrograms() {
		// Resource 0 is never used, because getView is overridden and builds two-line rows itself,
		// with the label above the condition.
		mListView.setAdapter(new ArrayAdapter<ContentValues>(getActivity(), 0, mTAPrograms.getPrograms(mUserID)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as they are, since every row has the same two-line
				// layout.
				View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
				((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).getAsString(ContentProviderDB.COL_LABEL));
				((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position).getAsString(ContentProviderDB.COL_CONDITION));
				return v;
			}
		});
		// The empty-list text shows only when the table holds no programmes for this user.
		mTvNodata.setVisibility(mListView.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentValues program = (ContentValues) parent.getItemAtPosition(position);
		mLoyaltyID = program.getAsLong(ContentProviderDB.COL_ID);
		mLabel = program.getAsString(ContentProviderDB.COL_LABEL);
		mWSLoyalty.getLoyaltyGifts(mLoyaltyID);
	}

	private void showGifts(ArrayList<LoyaltyGift> gifts, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mLabel).setMessage(message);
		if (gifts != null) {
			// After an error, gifts is null and the dialog carries only the message; a parsed
			// list, even an empty one, is set as the dialog's list.
			builder.setAdapter(new LoyaltyGiftAdapter(getActivity(), mLoyaltyID, gifts), null);
		}
		builder.show();
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mLnProgressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mLnProgressbar.setVisibility(View.GONE);
		// A failed gift request is reported in a dialog. A failed programme request replaces the
		// empty-list text, which is visible only while the list is empty.
		if (flag == WebServiceFlag.GET_LOYALTY_GIFT) {
			showGifts(null, error);
		} else {
			mTvNodata.setText(error);
		}
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		mLnProgressbar.setVisibility(View.GONE);
		if (flag == WebServiceFlag.GET_LOYALTY_GIFT) {
			ArrayList<LoyaltyGift> gifts = mWSLoyalty.parseLoyaltyGifts(response);
			// An empty gift list gets the "No gifts" message; a non-empty one passes a null
			// message.
			showGifts(gifts, gifts.isEmpty() ? mTATranslations.getTranslation("no_gift", "No gifts").getValue() : null);
		} else {
			// The parsed programmes replace this user's rows in the table first, so showPrograms
			// reads the fresh data from there.
			mTAPrograms.setPrograms(mUserID, mWSLoyalty.parseLoyaltyPrograms(response, mUserID));
			showPrograms();
		}
	}

	@Override
	public void onDestroyView() {
		mWSLoyalty.cancel();
		super.onDestroyView();
	}
}
