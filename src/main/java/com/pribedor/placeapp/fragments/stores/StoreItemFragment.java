/*
 * Builds a store's item list from the local tables and fetches missing data from the web service
 * one request at a time. At mode 0 the given categories are expanded into their sub-categories; in
 * other modes the sub-categories come from setLstSubCategory. reload stops at the first empty
 * entry that has not been asked for yet and sends one request. The reply handler saves the parsed
 * rows and calls reload again, so the walk resumes until every entry is loaded or has been asked
 * for. Row buttons add to the cart or to favourites, and a row tap opens the item's URL.
 */
package com.pribedor.placeapp.fragments.stores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.FavStoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreSubCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.StoreWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.StoreCategory;
import com.pribedor.placeapp.objects.StoreItem;
import com.pribedor.placeapp.objects.StoreSubCategory;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The items under the given categories (store level 0) or sub-categories, from the tables or else
 * the web service. In a shop store an item goes into the cart and the nav bar views the cart; an
 * item can be a favourite; a tap opens its URL.
 */
public class StoreItemFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		WebServiceCommunicatorListener {

	private ArrayList<StoreCategory> mLstCategory;
	private ArrayList<StoreSubCategory> mLstSub;
	private ArrayList<StoreItem> mLstItem;
	/**
	 * Holds keys for categories ("c" plus ID) and sub-categories ("s" plus ID) already requested,
	 * so an entry that stays empty is asked for only once and reload cannot loop. The prefixes
	 * keep a category and a sub-category with the same ID apart.
	 */
	private HashSet<String> mAsked = new HashSet<String>();
	private int mMode;
	private Fragment mParent;
	private ListView mList;
	private TextView mTvNodata;
	private View mProgress;
	private ItemAdapter mAdapter;
	private StoreSubCategoriesTableAdapter mTASub;
	private StoreItemsTableAdapter mTAItems;
	private TranslationsTableAdapter mTATranslations;
	private StoreWSControl mWS;

	public void setLstCategory(ArrayList<StoreCategory> lst) {
		mLstCategory = lst;
		// A new category list starts with nothing asked, so its empty entries are fetched again.
		mAsked.clear();
	}

	public void setLstSubCategory(ArrayList<StoreSubCategory> lst) {
		mLstSub = lst;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setParent(Fragment parent) {
		mParent = parent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mList = (ListView) getView().findViewById(R.id.list);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mProgress = getView().findViewById(R.id.ln_progressbar);
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mTvNodata.setText(mTATranslations.getTranslation("no_data", "No data available").getValue());
		mTASub = new StoreSubCategoriesTableAdapter(getActivity());
		mTAItems = new StoreItemsTableAdapter(getActivity());
		mWS = new StoreWSControl(getActivity(), this);
		reload();
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	/** Shows the items once each sub-category (and, at level 0, each category) is loaded, asking the server for a missing one. */
	public void reload() {
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		// At mode 0 no parent is passed to showNav; every other mode passes mParent.
		StoreSubCategoryFragment.showNav(activity, mMode == 0 ? null : mParent);
		int store = DashboardFragmentActivity.CURRENT_STORE_ID;
		// The session language, falling back to "fr", is sent with each request, and "fr" is also
		// passed as the fourth argument.
		String lang = new SessionManager(getActivity()).getLanguage("fr");
		if (mMode == 0) {
			mLstSub = new ArrayList<StoreSubCategory>();
			for (StoreCategory category : mLstCategory) {
				ArrayList<StoreSubCategory> lst = mTASub.getStoreSubCategory(store, category.getID());
				// HashSet.add returns false for a key that is already present, so a request goes
				// out only the first time a category is found empty; after that, its empty list is
				// simply added.
				if (lst.isEmpty() && mAsked.add("c" + category.getID())) {
					mWS.getStoreSubCategory(store, category.getID(), lang, "fr");
					// reload returns at once; the reply's callback calls it again, and it walks
					// from the top with the saved rows.
					return;
				}
				mLstSub.addAll(lst);
			}
		}
		ArrayList<StoreItem> items = new ArrayList<StoreItem>();
		for (StoreSubCategory sub : mLstSub) {
			ArrayList<StoreItem> lst = mTAItems.getStoreItem(store, sub.getID());
			// The same rule applies to sub-categories: each one asks for its items at most once
			// until setLstCategory clears the set.
			if (lst.isEmpty() && mAsked.add("s" + sub.getID())) {
				mWS.getStoreItems(store, sub.getID(), lang, "fr");
				return;
			}
			items.addAll(lst);
		}
		// Reached only when every entry either has rows or was already asked for; entries that are
		// still empty add nothing.
		mLstItem = items;
		// The first button gets text only when the app has a cart, and the second only when the
		// PlaceIsFavoris config is exactly "true"; a null text hides that button.
		mAdapter = new ItemAdapter(activity, mLstItem,
				DashboardFragmentActivity.isCart ? mTATranslations.getTranslation("add_cart", "Add to cart").getValue() : null,
				"true".equals(new ConfigsTableAdapter(activity).getConfig("PlaceIsFavoris"))
						? mTATranslations.getTranslation("add_favorite", "Add to favourites").getValue() : null) {
			@Override
			public void onAction(StoreItem item, boolean first) {
				onItemAction(item, first);
			}
		};
		mList.setAdapter(mAdapter);
		if (DashboardFragmentActivity.isCart) {
			// In cart mode, tapping the right nav button sends the viewCards broadcast rather than
			// opening a page itself.
			activity.showNavBtnRight(new ConfigsTableAdapter(activity).getConfig("TabLogoCart"), R.drawable.menu_cart,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().sendBroadcast(new Intent("com.pribedor.placeapp.viewCards"));
						}
					});
		} else {
			activity.hideNavBtnRight();
		}
		mTvNodata.setVisibility(mLstItem.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void onItemAction(StoreItem item, boolean first) {
		String text;
		if (first) {
			// Cart button: the count goes up by one in memory and in the items table, then the
			// rows are redrawn so the price line shows the new count.
			item.setCartCount(item.getCartCount() + 1);
			mTAItems.setCartCount(item, item.getCartCount());
			mAdapter.notifyDataSetChanged();
			text = mTATranslations.getTranslation("added_cart", "Added to the cart").getValue();
		} else {
			// Second button: the item is saved as a favourite under the session's app code.
			new FavStoreItemsTableAdapter(getActivity()).addFavorite(item, new SessionManager(getActivity()).getAppCode());
			text = mTATranslations.getTranslation("added_favorite", "Added to the favourites").getValue();
		}
		MessageManager.showToast(getActivity(), text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is built on this same list, so row positions match mLstItem.
		openUrl(getActivity(), mLstItem.get(position));
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mProgress.setVisibility(View.GONE);
		MessageManager.showToast(getActivity(), error);
		// After an error, reload moves past the failed entry, since its key is already in mAsked,
		// instead of asking for it again.
		reload();
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		mProgress.setVisibility(View.GONE);
		// Sub-category replies fill the sub-category table; any other flag is treated as an items
		// reply.
		if (flag == WebServiceFlag.GET_STORE_SUB_CATEGORY) {
			for (StoreSubCategory sub : mWS.parseStoreSubCategories(response)) {
				mTASub.addStoreSubCategory(sub);
			}
		} else {
			for (StoreItem item : mWS.parseStoreItem(response)) {
				mTAItems.addStoreItem(item);
			}
		}
		reload();
	}

	@Override
	public void onDestroyView() {
		// Besides cancelling the request, the right nav button and the nav that reload set up are
		// reset when the page goes.
		mWS.cancel();
		((BaseFragmentActivity) getActivity()).hideNavBtnRight();
		StoreSubCategoryFragment.showNav((BaseFragmentActivity) getActivity(), null);
		super.onDestroyView();
	}

	/** Opens the item's URL, if it has one, in the browser page. */
	public static void openUrl(Context context, StoreItem item) {
		// A null or empty URL makes the tap do nothing.
		if (item.getUrl() != null && item.getUrl().length() > 0) {
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("_title", item.getTitle());
			intent.putExtra("_url", item.getUrl());
			context.startActivity(intent);
		}
	}

	/** Rows of store items: logo, title, cart count and price, description and up to two buttons. */
	public abstract static class ItemAdapter extends ArrayAdapter<StoreItem> {
		private final String mFirst, mSecond;
		private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

		public ItemAdapter(Context context, List<StoreItem> items, String first, String second) {
			super(context, 0, items);
			mFirst = first;
			mSecond = second;
		}

		/** A row's first (true) or second button was tapped. */
		public abstract void onAction(StoreItem item, boolean first);

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(R.layout.item_store, parent, false);
			}
			// The price is prefixed by the cart count once it is above zero: a count of 2 with
			// price 9.90 reads "2 x 9.90".
			StoreItem item = getItem(position);
			ImageLoader.getInstance().displayImage(item.getLogo(), (ImageView) v.findViewById(R.id.img_logo), mOptions);
			((TextView) v.findViewById(R.id.tv_title)).setText(item.getTitle());
			((TextView) v.findViewById(R.id.tv_price)).setText((item.getCartCount() > 0 ? item.getCartCount() + " x " : "") + item.getPrice());
			((TextView) v.findViewById(R.id.tv_description)).setText(item.getDescription());
			button(v, R.id.btn_cart, mFirst, item, true);
			button(v, R.id.btn_fav, mSecond, item, false);
			return v;
		}

		/**
		 * Visibility, text and listener are set on every call because a recycled row may have
		 * shown another item or had the other visibility.
		 */
		private void button(View v, int id, String text, final StoreItem item, final boolean first) {
			Button button = (Button) v.findViewById(id);
			button.setVisibility(text == null ? View.GONE : View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onAction(item, first);
				}
			});
		}
	}
}
