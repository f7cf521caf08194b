/*
 * Lists event categories and opens the events of the one the user picks. loadData reads the stored
 * categories first and asks the web service only when none are stored and the device is online.
 * The reply comes back through onConnectionDone, which stores each category and then goes through
 * setAdapter, the same step the stored path uses. setAdapter chooses the screen by count: a
 * no-data message, a direct jump to an all-events page, or the list with an extra "All" entry. A
 * tap hands the chosen category to EventsActivity.
 */
package com.pribedor.placeapp.fragments.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.EventsActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.EventCategoryAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.GetEventCategoriesWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.utils.Utils;
import com.pribedor.placeapp.utils.WebServiceCommunicator;
import com.lanlenex.R;

import java.util.List;

public class EventCategoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener {

    private View mLayoutProgressBar;
    private TextView mTvNodata;
    private EventCategoryTableAdapter mTableAdapter;
    private ConfigsTableAdapter mTAConfigs;
    private TranslationsTableAdapter mTranslationsTableAdapter;
    /**
     * Rows shown in the list, in list order, so onItemClick can index it by position; with more
     * than one category it also holds the appended "All" entry.
     */
    private List<EventCategory> mCategories;
    private GetEventCategoriesWSControl mWSGetEventCategories;
    private SessionManager mSessionManager;
    private ListView mListEventCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated and needs the views and table adapters that
        // initComponents assigns.
        loadData();
    }

    @Override
    protected void initComponents() {
        mListEventCategory = (ListView) getView().findViewById(R.id.list);
        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTAConfigs = new ConfigsTableAdapter(getActivity());
        mTableAdapter = new EventCategoryTableAdapter(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTranslationsTableAdapter = new TranslationsTableAdapter(getActivity());
        mTvNodata.setText(mTranslationsTableAdapter.getTranslation("no_event", "No data available").getValue());
    }

    @Override
    protected void addListener() {
        mListEventCategory.setOnItemClickListener(this);
    }

    public void loadData() {
        List<EventCategory> categories = mTableAdapter.getEventCategories();
        // Offline with nothing stored, this falls through to setAdapter with the empty list, which
        // shows the no-data text. The article id defaults to "0", parsed as 0, and the session
        // language falls back to "fr".
        if ((categories.size() == 0) && Utils.isNetworkConnected(getActivity())) {
            mWSGetEventCategories = new GetEventCategoriesWSControl(getActivity(), this);
            mWSGetEventCategories.getEventCategories(Long.parseLong(mTAConfigs.getConfig("articleid", "0")), "fr", mSessionManager.getLanguage("fr"));
        } else {
            setAdapter(categories);
        }
    }

    private void setAdapter(List<EventCategory> categories) {
        mCategories = categories;
        // Three cases by count: 0 shows the no-data text, 1 skips the list and opens an
        // EventsFragment, and any larger count shows the list.
        if (mCategories.size() == 0) {
            mTvNodata.setVisibility(View.VISIBLE);
        }else if(mCategories.size() == 1) {
            // The single category is not passed on; the new page gets a blank category with id 0,
            // which EventsFragment handles as all categories.
            EventCategory category = new EventCategory();
            category.setId(0L);
            EventsFragment fragment = new EventsFragment();
            fragment.setCategory(category);
            ((DashboardFragmentActivity)getActivity()).setNewPage(fragment);
        } else {
            mTvNodata.setVisibility(View.GONE);
            
            // Appended after the real categories, so with 3 categories the list shows 4 rows and
            // the last is "All", with id 0 and no logo. onConnectionDone stores the parsed
            // categories before this call, so this entry is not written to the table there.
            EventCategory category = new EventCategory();
            category.setId(0L);
            category.setLogo(null);
            category.setTitle(mTranslationsTableAdapter.getTranslation("all_result", "All").getValue());
            mCategories.add(category);

            mListEventCategory.setAdapter(new EventCategoryAdapter(getActivity(), mCategories));            
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EventsActivity.class);
        // The position indexes mCategories directly, since this list has no header rows.
        intent.putExtra("category", mCategories.get(position));
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag) {
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String error) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // There is no retry here; the list stays empty and the no-data text is shown.
        mTvNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String response) {
        mLayoutProgressBar.setVisibility(View.GONE);
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_EVENT_CATEGORY) {
            List<EventCategory> categories = mWSGetEventCategories.parseEventCategories(response);
            // The index i is stored as each category's order, following the order of the reply.
            for (int i = 0; i < categories.size(); i++) {
                mTableAdapter.addEventCategory(categories.get(i), i);
            }
            setAdapter(categories);
        }
    }

    @Override
    public void onDestroyView() {
        // Set only when loadData went to the network; the request is cancelled before the views
        // its callbacks touch are torn down.
        if(mWSGetEventCategories != null){
            mWSGetEventCategories.cancel();
        }
        super.onDestroyView();
    }
}
