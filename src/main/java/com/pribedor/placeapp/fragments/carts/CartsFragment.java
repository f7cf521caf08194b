/*
 * Builds the cart page from the store items in the cart, a total, a country spinner and seven
 * order fields prefilled from the session. loadData rebuilds the item rows, the total and the
 * countries, and it runs again after every quantity change or removal, so all three match the
 * stored cart. Ordering checks the fields and the cart, saves the form to the session and calls
 * StoreWSControl.addOrder. The success reply gives an order id that is passed to
 * PaymentProvider.pay.
 */
package com.pribedor.placeapp.fragments.carts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.StoreCountriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.StoreWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.fragments.stores.StoreItemFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Country;
import com.pribedor.placeapp.objects.StoreItem;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.Locale;

import payment.PaymentProvider;

/**
 * The cart: its items with their quantities, the total, and the order form kept in the session.
 * The order goes to the web service, then to the payment, whose answer opens the payment page.
 */
public class CartsFragment extends BaseFragment implements WebServiceCommunicatorListener {

	/**
	 * FIELDS, KEYS and HINTS are parallel, so field i gets translation key KEYS[i] with HINTS[i]
	 * as its fallback. The session values in initComponents and the writes of v[0..6] in order()
	 * use the same order: email, phone, first name, last name, address, zip, city.
	 */
	private static final int[] FIELDS = { R.id.edt_email, R.id.edt_phone, R.id.edt_first_name, R.id.edt_last_name,
			R.id.edt_address, R.id.edt_zip, R.id.edt_city };
	private static final String[] KEYS = { "email", "phone", "first_name", "last_name", "address", "zip", "city" };
	private static final String[] HINTS = { "E-mail", "Phone", "First name", "Last name", "Address", "Zip code", "City" };

	private EditText[] mEdt = new EditText[FIELDS.length];
	private LinearLayout mLnItems;
	private TextView mTvTotal, mTvNodata;
	private Spinner mSpCountry;
	private Button mBtnOrder;
	private View mProgress;
	private StoreItemsTableAdapter mTAItems;
	private TranslationsTableAdapter mTATranslations;
	private SessionManager mSession;
	private StoreWSControl mWS;
	private ArrayList<StoreItem> mLstItem;
	private ArrayList<Country> mLstCountry;
	/**
	 * Set by loadData and sent with the order as it is, so the order carries the total from the
	 * last load.
	 */
	private double mTotal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_carts, container, false);
	}

	@Override
	protected void initComponents() {
		View v = getView();
		mLnItems = (LinearLayout) v.findViewById(R.id.ln_items);
		mTvTotal = (TextView) v.findViewById(R.id.tv_total);
		mTvNodata = (TextView) v.findViewById(R.id.tv_nodata);
		mSpCountry = (Spinner) v.findViewById(R.id.sp_country);
		mBtnOrder = (Button) v.findViewById(R.id.btn_order);
		mProgress = v.findViewById(R.id.ln_progressbar);
		mTAItems = new StoreItemsTableAdapter(getActivity());
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mSession = new SessionManager(getActivity());
		mWS = new StoreWSControl(getActivity(), this);
		String[] values = { mSession.getAddCartEmail(), mSession.getAddCartPhone(), mSession.getAddCartFirstName(),
				mSession.getAddCartLastName(), mSession.getAddCartAddress(), mSession.getAddCartZip(), mSession.getAddCartCity() };
		for (int i = 0; i < FIELDS.length; i++) {
			mEdt[i] = (EditText) v.findViewById(FIELDS[i]);
			mEdt[i].setHint(tr(KEYS[i], HINTS[i]));
			mEdt[i].setText(values[i]);
		}
		mTvNodata.setText(tr("cart_empty", "Your cart is empty"));
		mBtnOrder.setText(tr("order", "Order"));
		loadData();
	}

	@Override
	protected void addListener() {
		mBtnOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				order();
			}
		});
	}

	/** Shows the cart's items, the total and the store's countries. */
	public void loadData() {
		mLstItem = mTAItems.getCartItems();
		// The adapter's first action asks for a new quantity; the second sets the count to 0 and
		// reloads.
		StoreItemFragment.ItemAdapter adapter = new StoreItemFragment.ItemAdapter(getActivity(), mLstItem,
				tr("quantity", "Quantity"), tr("remove", "Remove")) {
			@Override
			public void onAction(StoreItem item, boolean first) {
				if (first) {
					askQuantity(item);
				} else {
					mTAItems.setCartCount(item, 0);
					loadData();
				}
			}
		};
		mLnItems.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter makes the rows, but they are added to a LinearLayout, not a ListView, so
			// the removeAllViews before this loop keeps each reload from stacking the rows twice.
			mLnItems.addView(adapter.getView(i, null, mLnItems));
		}
		mTvNodata.setVisibility(mLstItem.isEmpty() ? View.VISIBLE : View.GONE);
		mTotal = getTotal(mLstItem);
		mTvTotal.setText(tr("total", "Total") + ": " + String.format(Locale.US, "%.2f", mTotal));
		// Countries come from the first item's store, and an empty cart asks for store 0.
		mLstCountry = new StoreCountriesTableAdapter(getActivity()).getCountries(mLstItem.isEmpty() ? 0 : mLstItem.get(0).getStoreID());
		ArrayList<String> titles = new ArrayList<String>();
		for (Country country : mLstCountry) {
			titles.add(country.getTitle());
		}
		mSpCountry.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, titles));
		// The saved spinner position is restored only while it falls within the new country list.
		if (mSession.getAddCartCountryPos() >= 0 && mSession.getAddCartCountryPos() < titles.size()) {
			mSpCountry.setSelection(mSession.getAddCartCountryPos());
		}
	}

	/** Each line's count times its price plus VAT (a rate in percent), and the line's shipping fee. */
	public static double getTotal(ArrayList<StoreItem> items) {
		double total = 0;
		for (StoreItem item : items) {
			// Shipping is added once per line, not per unit. For example, count 2, price "10,50",
			// VAT "20" and fee "3" give 2 × 10.5 × 1.2 + 3 = 28.2.
			total += item.getCartCount() * number(item.getPrice()) * (1 + number(item.getVat()) / 100) + number(item.getShipFeed());
		}
		return total;
	}

	private static double number(String text) {
		try {
			// Commas are read as decimal points. Null or unreadable text counts as 0, because any
			// exception lands in the catch.
			return Double.parseDouble(text.replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	private void askQuantity(final StoreItem item) {
		final EditText edt = new EditText(getActivity());
		// The number input type keeps the field to digits.
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt.setText(String.valueOf(item.getCartCount()));
		new AlertDialog.Builder(getActivity()).setTitle(tr("quantity", "Quantity")).setView(edt)
				.setPositiveButton(tr("ok", "OK"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Prefixing "0" lets an empty field parse as 0 and leaves any other value
						// unchanged: "5" becomes "05", which is 5.
						mTAItems.setCartCount(item, Integer.parseInt("0" + edt.getText().toString()));
						loadData();
					}
				}).show();
	}

	/** Refuses an empty cart or field; else keeps the form in the session and sends the order. */
	private void order() {
		String[] v = new String[FIELDS.length];
		// Fields are checked in FIELDS order, and the first empty one gets focus and a toast
		// naming its hint.
		for (int i = 0; i < FIELDS.length; i++) {
			v[i] = mEdt[i].getText().toString().trim();
			if (v[i].length() == 0) {
				mEdt[i].requestFocus();
				MessageManager.showToast(getActivity(), tr("field_required", "Please fill in:") + " " + mEdt[i].getHint());
				return;
			}
		}
		// The cart check comes after the fields, so when both are wrong the field message is the
		// one shown.
		if (mLstItem.isEmpty()) {
			MessageManager.showToast(getActivity(), tr("cart_empty", "Your cart is empty"));
			return;
		}
		// Saved to the session before sending, so the form is prefilled next time even if the
		// order fails.
		int pos = mSpCountry.getSelectedItemPosition();
		mSession.setAddCartEmail(v[0]);
		mSession.setAddCartPhone(v[1]);
		mSession.setAddCartFirstName(v[2]);
		mSession.setAddCartLastName(v[3]);
		mSession.setAddCartAddress(v[4]);
		mSession.setAddCartZip(v[5]);
		mSession.setAddCartCity(v[6]);
		mSession.setAddCartCountryPos(pos);
		StringBuilder items = new StringBuilder();
		for (StoreItem item : mLstItem) {
			// Each line becomes id:count;, so items 12 with count 2 and 15 with count 1 give
			// "12:2;15:1;".
			items.append(item.getID()).append(':').append(item.getCartCount()).append(';');
		}
		// The store is the first item's. With no spinner selection, pos is -1 and the country id
		// is sent empty. The total is formatted with Locale.US, so its decimal separator is always
		// a dot.
		mWS.addOrder(mSession.getAppCode(), mLstItem.get(0).getStoreID(), v[0], v[1], v[2], v[3], v[4], v[5], v[6],
				pos < 0 ? "" : mLstCountry.get(pos).getId(), items.toString(), String.format(Locale.US, "%.2f", mTotal));
	}

	private String tr(String key, String value) {
		return mTATranslations.getTranslation(key, value).getValue();
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mProgress.setVisibility(View.GONE);
		MessageManager.showToast(getActivity(), error);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		mProgress.setVisibility(View.GONE);
		// Every completed call here is an order, since addOrder is the only request this fragment
		// makes. The parsed id is given to pay both as text and as a number.
		long id = mWS.parseOrderId(response);
		PaymentProvider.pay(getActivity(), String.valueOf(id), id);
	}

	@Override
	public void onDestroyView() {
		// Stops any pending order call before the view goes.
		mWS.cancel();
		super.onDestroyView();
	}
}
