/*
 * Shows the outcome of a payment for one order and, only when it was paid, confirms that order to
 * the web service. The setters must be called before the view is built, because initComponents
 * calls loadData, which reads every field. The reply to the single confirmOrder request empties
 * the stored cart, so an unpaid order or a failed confirmation keeps the cart.
 */
package com.pribedor.placeapp.fragments.carts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.StoreWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

/**
 * The payment's answer for an order: its number and whether it was paid. A paid order is confirmed
 * to the web service, then the cart is emptied; an unpaid one keeps the cart.
 */
public class PaymentFragment extends BaseFragment implements WebServiceCommunicatorListener {

	private String mCartOrderNumber, mPaypalReturn;
	private long mOrderID;
	private boolean mStatus;
	private TextView mTvStatus;
	private StoreWSControl mWS;

	public void setCartOrderNumber(String cartOrderNumber) {
		mCartOrderNumber = cartOrderNumber;
	}

	public void setOrderID(long orderID) {
		mOrderID = orderID;
	}

	public void setPaypalReturn(String paypalReturn) {
		mPaypalReturn = paypalReturn;
	}

	public void setStatus(boolean status) {
		mStatus = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The whole page is this padded TextView; initComponents casts getView() back to a
		// TextView, so another view type here would break that cast.
		TextView v = new TextView(getActivity());
		v.setPadding(32, 32, 32, 32);
		return v;
	}

	@Override
	protected void initComponents() {
		mTvStatus = (TextView) getView();
		mTvStatus.setTextColor(((BaseActivity) getActivity()).getTextColor());
		mWS = new StoreWSControl(getActivity(), this);
		loadData();
	}

	@Override
	protected void addListener() {
	}

	public void loadData() {
		TranslationsTableAdapter t = new TranslationsTableAdapter(getActivity());
		// Two lines: the order number, then a paid or unpaid sentence, for example "Order n° 1234"
		// over "Paid, thank you." when the built-in fallbacks are used.
		mTvStatus.setText(t.getTranslation("order_number", "Order n°").getValue() + " " + mCartOrderNumber + "\n"
				+ (mStatus ? t.getTranslation("order_paid", "Paid, thank you.") : t.getTranslation("order_unpaid",
						"Not paid: your cart is kept.")).getValue());
		// With status false nothing is sent, so no callback ever clears the cart.
		if (mStatus) {
			mWS.confirmOrder(new SessionManager(getActivity()).getAppCode(), mOrderID, mCartOrderNumber, mPaypalReturn);
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		MessageManager.showToast(getActivity(), error);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		// confirmOrder is the only request this fragment sends, so any successful reply empties
		// the cart; the response body is not read.
		new StoreItemsTableAdapter(getActivity()).clearCart();
	}

	@Override
	public void onDestroyView() {
		// The control is cancelled before the view goes, since its callbacks use getActivity().
		mWS.cancel();
		super.onDestroyView();
	}
}
