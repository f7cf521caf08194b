/*
 * Loads loyalty gifts for one fixed loyalty ID through LoyaltyWSControl and shows them in a list
 * titled as events. getData starts the request, and the control reports back through the listener
 * callbacks. onConnectionOpen shows the progress bar and hides both the list and the empty view. A
 * GET_LOYALTY_GIFT response is parsed and handed to setAdapter. On an error, the empty view shows
 * the error and becomes clickable, so a tap calls getData again. onDestroy cancels the control.
 */
package com.pribedor.placeapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.LoyaltyGiftAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.LoyaltyWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.LoyaltyGift;
import com.pribedor.placeapp.utils.WebServiceCommunicator;
import com.lanlenex.R;

import java.util.ArrayList;

public class ProfileEventsActivity extends BaseActivity implements
		WebServiceCommunicatorListener, AdapterView.OnItemClickListener,
		View.OnClickListener {
	private LinearLayout mLnProgressbar;
	private ListView mLstView;
	private TextView mTvNodata;
	private LoyaltyGiftAdapter mAdapter;
	
	//Web service control
	private LoyaltyWSControl mWSLoyalty;
	
	//Loyalty ID
	private long loyaltyID = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getData runs after super.onCreate because it touches mTvNodata, which must already be
		// bound to its view by then.
		getData();
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_loyalty_view_gift;
	}

	@Override
	protected void initComponents() {
		setNavTitle(mTATranslations.getTranslation("menu_my_event", "My events").getValue());
		mTvNodata = (TextView) findViewById(R.id.tv_nodata);
		mTvNodata.setTextColor(getTextColor());
		mLstView = (ListView) findViewById(R.id.list);
		mLnProgressbar = (LinearLayout) findViewById(R.id.ln_progressbar);
		mTvNodata.setText(mTATranslations.getTranslation("no_event", "No Events").getValue());

		String backUrl = mTAConfigs.getConfig("PlaceBackLogo");
		showNavBtnLeft(backUrl, R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void addListener() {
		mLstView.setOnItemClickListener(ProfileEventsActivity.this);
	}
	
	/**
	 * Clearing the click listener first stops a retry tap from starting a second request while one
	 * is pending. The control is created once and reused on each later retry.
	 */
	public void getData() {
		//Disable retry on the empty view
		mTvNodata.setOnClickListener(null);
		//Create the web service control
		if (mWSLoyalty == null) {
			mWSLoyalty = new LoyaltyWSControl(ProfileEventsActivity.this, this);
		}
		mWSLoyalty.getLoyaltyGifts(loyaltyID);
	}
	
	
	private void setError(String error) {
		mLstView.setVisibility(View.GONE);
		mTvNodata.setVisibility(View.VISIBLE);
		// The error is shown as a marker on the empty view. Because the click listener is set on
		// the next line, onClick treats a tap there as a retry.
		mTvNodata.setError(error);
		mTvNodata.setOnClickListener(ProfileEventsActivity.this);
	}
	
	
	//Set ListViews's adapter - response from the server
	private void setAdapter(ArrayList<LoyaltyGift> lstItem) {
		mLnProgressbar.setVisibility(View.GONE);
		// Both a null and an empty list count as no data. In that case the empty view is shown and
		// the adapter is dropped.
		if (lstItem != null && lstItem.size() > 0) {
			mAdapter = new LoyaltyGiftAdapter(this, loyaltyID, lstItem);
			mTvNodata.setVisibility(View.GONE);
			mLstView.setVisibility(View.VISIBLE);
			mLstView.setAdapter(mAdapter);
			
		} else {
			mTvNodata.setVisibility(View.VISIBLE);
			mLstView.setVisibility(View.GONE);
			mAdapter = null;
		}
	}
	
	public void onBack(View v) {
		finish();
	}
	
	public void onViewGift(View v) {
	
	}
	
	public void onShowMyQRCode(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag) {
		if (mLnProgressbar.getVisibility() == View.GONE) {
			mLnProgressbar.setVisibility(View.VISIBLE);
		}
		mTvNodata.setVisibility(View.GONE);
		mLstView.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag,
			String error) {
		mLnProgressbar.setVisibility(View.GONE);
		setError(error);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag,
			String response) {
		// Responses carrying any other flag are ignored. For those, the progress bar shown in
		// onConnectionOpen stays visible.
		if (flag == WebServiceCommunicator.WebServiceFlag.GET_LOYALTY_GIFT) {
			//Parse response gifts
			ArrayList<LoyaltyGift> lst = mWSLoyalty.parseLoyaltyGifts(response);
			setAdapter(lst);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the empty view triggers a retry, and it only has this listener after setError.
		if (v == mTvNodata) {
			getData();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mWSLoyalty != null) {
			mWSLoyalty.cancel();
			mWSLoyalty = null;
		}
		super.onDestroy();
	}
}
