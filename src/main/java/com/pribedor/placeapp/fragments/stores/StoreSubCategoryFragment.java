/*
 * Shows the store sub-categories for a list of categories handed in through setLstStoreCategory,
 * which must be set before the view is created because reload walks that list. For the current
 * store, reload reads each category's rows from the local table; the first category with no rows
 * triggers one server request, and the pass stops there. Each answer, whether done or failed,
 * calls reload again, so the list fills in one round trip at a time. mAsked is shared by reload
 * and setLstStoreCategory so each category is requested at most once per list. A tap opens
 * StoreItemFragment for the chosen row.
 */
package com.pribedor.placeapp.fragments.stores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreSubCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.StoreWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.StoreCategory;
import com.pribedor.placeapp.objects.StoreSubCategory;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The sub-categories of the given store categories, from the table or else the web service; a tap
 * shows that sub-category's items. Mode 0 is the dashboard's page, mode 1 one opened by another
 * store page, which the nav bar's back button shows again.
 */
public class StoreSubCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		WebServiceCommunicatorListener {

	private ArrayList<StoreCategory> mLstStoreCategory;
	/**
	 * Kept in the same order as the titles given to the adapter, so a list position indexes
	 * straight into it in onItemClick.
	 */
	private ArrayList<StoreSubCategory> mLstSub = new ArrayList<StoreSubCategory>();
	/**
	 * IDs of categories already requested. HashSet.add returns false for an ID already present, so
	 * a category that is still empty after its request is skipped instead of being requested on
	 * every reload.
	 */
	private HashSet<Long> mAsked = new HashSet<Long>();
	/**
	 * 0 gives the nav bar the menu button; any other value gives a back button to mParent.
	 */
	private int mMode;
	private Fragment mParent;
	private ListView mList;
	private TextView mTvNodata;
	private View mProgress;
	private StoreSubCategoriesTableAdapter mTASub;
	private StoreWSControl mWS;

	public void setLstStoreCategory(ArrayList<StoreCategory> lst) {
		mLstStoreCategory = lst;
		// A new category list starts with nothing requested, so its empty categories may be
		// fetched again.
		mAsked.clear();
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
		mTvNodata.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_data", "No data available").getValue());
		mTASub = new StoreSubCategoriesTableAdapter(getActivity());
		mWS = new StoreWSControl(getActivity(), this);
		reload();
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	/** Shows the sub-categories once each category has its own, asking the server for a missing one. */
	public void reload() {
		// Runs on every pass, including the passes triggered by server callbacks, so the nav
		// button follows the current mode and parent.
		showNav((BaseFragmentActivity) getActivity(), mMode == 0 ? null : mParent);
		// reload runs again after each answer, so the list is rebuilt from scratch; without this
		// clear, rows from earlier passes would be added twice.
		mLstSub.clear();
		ArrayList<String> titles = new ArrayList<String>();
		for (StoreCategory category : mLstStoreCategory) {
			ArrayList<StoreSubCategory> lst = mTASub.getStoreSubCategory(DashboardFragmentActivity.CURRENT_STORE_ID, category.getID());
			// Example: categories A (rows stored) and B (none). First pass: A's rows are added, B
			// is empty and new to mAsked, so a request goes out. Second pass: B is read from the
			// table again; if it is still empty, add returns false, B is skipped and only A's rows
			// show.
			if (lst.isEmpty() && mAsked.add(category.getID())) {
				mWS.getStoreSubCategory(DashboardFragmentActivity.CURRENT_STORE_ID, category.getID(),
						new SessionManager(getActivity()).getLanguage("fr"), "fr");
				// The adapter is not touched here, so the list keeps its previous content until
				// the answer arrives and only one request is outstanding.
				return;
			}
			for (StoreSubCategory sub : lst) {
				mLstSub.add(sub);
				titles.add(sub.getTitle());
			}
		}
		// Set only after every category has been read, so titles and mLstSub stay aligned by
		// index.
		mList.setAdapter(StoreCategoryFragment.titleAdapter(getActivity(), titles));
		mTvNodata.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<StoreSubCategory> lst = new ArrayList<StoreSubCategory>();
		// StoreItemFragment takes a list of sub-categories, so the single tapped one is wrapped.
		lst.add(mLstSub.get(position));
		StoreItemFragment fragment = new StoreItemFragment();
		// Mode 1 with this fragment as parent, the same pairing this class uses for a page opened
		// from another store page.
		fragment.setMode(1);
		fragment.setParent(this);
		fragment.setLstSubCategory(lst);
		((BaseFragmentActivity) getActivity()).setNewPage(fragment);
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		// The progress view stays visible from here until onConnectionDone or onConnectionError
		// hides it.
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mProgress.setVisibility(View.GONE);
		MessageManager.showToast(getActivity(), error);
		// The failed category is already in mAsked, so this pass skips it and shows what the table
		// holds.
		reload();
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		mProgress.setVisibility(View.GONE);
		// The parsed rows are written to the table first, because reload reads only from the
		// table.
		for (StoreSubCategory sub : mWS.parseStoreSubCategories(response)) {
			mTASub.addStoreSubCategory(sub);
		}
		reload();
	}

	@Override
	public void onDestroyView() {
		// Cancels the outstanding request before the views go away, since the callbacks use
		// mProgress and mList.
		mWS.cancel();
		// Puts the menu button back for whatever page follows.
		showNav((BaseFragmentActivity) getActivity(), null);
		super.onDestroyView();
	}

	/** The nav bar's left button: back to parent, or the dashboard's menu when parent is null. */
	static void showNav(final BaseFragmentActivity activity, final Fragment parent) {
		// Both the config key and the icon depend on the same null check: PlaceTabLogo and the
		// three-line icon without a parent, PlaceBackLogo and the back icon with one.
		activity.showNavBtnLeft(new ConfigsTableAdapter(activity).getConfig(parent == null ? "PlaceTabLogo" : "PlaceBackLogo"),
				parent == null ? R.drawable.ic_three_line : R.drawable.ic_back, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (parent == null) {
							activity.onNavigation(v);
						} else {
							// Reuses the stored parent instance rather than building a new page.
							activity.setNewPage(parent);
						}
					}
				});
	}
}
