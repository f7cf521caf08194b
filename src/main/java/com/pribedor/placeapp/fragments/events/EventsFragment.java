/*
 * Shows a list of events in one of three modes, chosen by state set before the view exists: the
 * home list with a header of social-network links, the events of one category, or the events of
 * all categories. loadData uses a preset list or stored rows first and falls back to web-service
 * requests. Their replies arrive in onConnectionDone, which replaces the stored rows and calls
 * setAdapter. For all categories the requests run one at a time: circleEventDownload and
 * onConnectionDone call each other, and catePosition names the category whose reply is expected.
 * The shown list is also kept in the static EVENTS, and a tap passes only an index into it to
 * EventDetailActivity.
 */
package com.pribedor.placeapp.fragments.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.EventDetailActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.EventAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsHomeTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.GetEventCategoriesWSControl;
import com.pribedor.placeapp.controls.ws.GetEventsHomeWSControl;
import com.pribedor.placeapp.controls.ws.GetEventsLanguageWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.utils.Utils;
import com.pribedor.placeapp.utils.WebServiceCommunicator;
import com.lanlenex.R;

import java.util.ArrayList;
import java.util.List;

public class EventsFragment extends BaseFragment implements AdapterView.OnItemClickListener, WebServiceCommunicatorListener, View.OnClickListener {

    /**
     * Last list given to setAdapter, kept statically; a tap sends only a position into it. Cleared
     * in onDestroyView.
     */
    public static List<Event> EVENTS;
    
    private View mLayoutProgressBar;
    private TextView mTvNodata;
    private EventsTableAdapter mTAEvents;
    private EventCategoryTableAdapter mTAEventCategories;
    private ConfigsTableAdapter mTAConfigs;
    private TranslationsTableAdapter mTATranslations;
    private List<Event> mEvents;
    private GetEventsLanguageWSControl mWSGetEvents;
    private SessionManager mSessionManager;
    private EventCategory mCategory;
    private ListView mListEvent;
    /**
     * Index in mLstCategory of the category being downloaded in all-categories mode. It is -1
     * before the first step, so the first increment in circleEventDownload lands on 0.
     */
    private int catePosition = 0;
    private ArrayList<EventCategory> mLstCategory;
    private boolean isHome = false;
    private GetEventsHomeWSControl mWSGetEventsHome;
    private ImageView mImvLinked;
    private ImageView mImvFacebook;
    private ImageView mImvTwitter;
    private ImageView mImvYoutube;
    private ImageView mImvDailyMotion;
    private ImageView mImvGooglePlus;
    /**
     * Sent to EventDetailActivity as "title"; it stays empty unless setTitle is called.
     */
    private String mSTitle = "";
    private GetEventCategoriesWSControl mWSGetEventCategories;
    private EventsHomeTableAdapter mTAEventsHome;
    private long articleID = 0;
    /**
     * Social-link header of the current view; null means the next addSocialMenu must inflate it
     * and add it again.
     */
    private View mHeaderView;
    private String mSLinkedURL;
    private String mSFacebookURL;
    private String mSTwitterURL;
    private String mSYoutubeURL;
    private String mSDailyMotionURL;
    private String mSGooglePlusURL;

    /**
     * loadData shows a non-empty list set here as it is, without reading the tables or the
     * network.
     */
    public void setEvents(List<Event> events) {
        mEvents = events;
    }

    /**
     * loadData treats id 0 as all categories and any other id as that category alone. When isHome
     * is true the category is ignored.
     */
    public void setCategory(EventCategory category) {
        mCategory = category;
    }

    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public boolean isHome() {
        return isHome;
    }

    /**
     * In all-categories mode loadData replaces a list set here with the one from the table or the
     * web service.
     */
    public void setLstCategory(ArrayList<EventCategory> mLstCategory) {
        this.mLstCategory = mLstCategory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the views and adapters that initComponents assigns, and the mode chosen through
        // the setters before this point.
        loadData();
    }

    @Override
    protected void initComponents() {
        mListEvent = (ListView) getView().findViewById(R.id.list);

        mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mTAConfigs = new ConfigsTableAdapter(getActivity());
        mTAEvents = new EventsTableAdapter(getActivity());
        mTAEventsHome = new EventsHomeTableAdapter(getActivity());
        mTAEventCategories = new EventCategoryTableAdapter(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = new TranslationsTableAdapter(getActivity());
        mTvNodata.setText(mTATranslations.getTranslation("no_event", "No data available").getValue());
        // Parsed once here and reused for every request; the default "0" gives 0.
        articleID = Long.parseLong(mTAConfigs.getConfig("articleid", "0"));
    }

    @Override
    protected void addListener() {
        mListEvent.setOnItemClickListener(this);
    }

    public void loadData() {
        if ((mEvents != null) && (mEvents.size() != 0)) {
            // A new view of the home page needs its header again
            if (isHome) {
                addSocialMenu();
            }
            setAdapter(mEvents);
        } else {
            // Drops the retry listener that setError adds, so the no-data text reloads on tap only
            // after an error.
            mTvNodata.setOnClickListener(null);
            if (isHome) {
                addSocialMenu();
                // Home mode reads its own table and goes to the web service only when that table
                // is empty, without checking the network first.
                mEvents = mTAEventsHome.getEvents();
                if (mEvents != null && !mEvents.isEmpty()) {
                    setAdapter(mEvents);
                } else {
                    // Each control is created once and reused; onDestroyView nulls it, so a new
                    // view makes a fresh one.
                    if (mWSGetEventsHome == null) {
                        mWSGetEventsHome = new GetEventsHomeWSControl(getActivity(), this);
                    }
                    mWSGetEventsHome.getEvents(articleID, mSessionManager.getLanguage("fr"), 40);
                }
            } else {
                // The header, if any, stays attached to the list but hidden, so it still counts in
                // getHeaderViewsCount.
                removeSocialMenu();
                if (mCategory != null) {
                    // Id 0 means all categories. With stored categories the download chain starts
                    // at once; otherwise the categories are fetched first and the chain starts
                    // from onConnectionDone.
                    if (mCategory.getId() == 0) {
                        mLstCategory = mTAEventCategories.getEventCategories();
                        if ((mLstCategory != null) && (mLstCategory.size() > 0)) {
                            catePosition = -1;
                            circleEventDownload();
                        } else {
                            if (mWSGetEventCategories == null) {
                                mWSGetEventCategories = new GetEventCategoriesWSControl(getActivity(), this);
                            }
                            mWSGetEventCategories.getEventCategories(articleID, "fr", mSessionManager.getLanguage("fr"));
                        }
                    } else {
                        mEvents = mTAEvents.getEvents(mCategory.getId());
                        // Offline with nothing stored, setAdapter gets the empty list and shows
                        // the no-data text.
                        if ((mEvents.size() == 0) && Utils.isNetworkConnected(getActivity())) {
                            if (mWSGetEvents == null) {
                                mWSGetEvents = new GetEventsLanguageWSControl(getActivity(), this);
                            }
                            mWSGetEvents.getEvents(articleID, mCategory.getId(), "fr", mSessionManager.getLanguage("fr"));
                        } else {
                            setAdapter(mEvents);
                        }
                    }
                }
            }
        }
    }

    private void setAdapter(List<Event> events) {
        EVENTS = events;
        // null comes from onConnectionDone when the categories reply is empty; both null and empty
        // show the no-data text.
        if ((events == null) || (events.size() == 0)) {
            mTvNodata.setVisibility(View.VISIBLE);
        } else {
            mTvNodata.setVisibility(View.GONE);
            mListEvent.setVisibility(View.VISIBLE);
            // The adapter gets the same list object held in EVENTS, so list rows and EVENTS
            // indexes match once header rows are taken off.
            mListEvent.setAdapter(new EventAdapter(getActivity(), EVENTS));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Header rows come first in the ListView. With the home header at position 0, a tap on
        // position 3 opens event 2, and a tap on the header gives -1 and is ignored. A hidden
        // header still counts.
        int realPos = pos - mListEvent.getHeaderViewsCount();
        if (realPos >= 0) {
            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            intent.putExtra("title", mSTitle);
            intent.putExtra("position", realPos);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void setTitle(String mSTitle) {
        this.mSTitle = mSTitle;
    }

    @Override
    public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag) {
        mLayoutProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String error) {
        mLayoutProgressBar.setVisibility(View.GONE);
        setError(error);
    }
    
    /**
     * Hides the list and shows the no-data text with the error marker that TextView.setError adds.
     * It also makes that text clickable, so onClick can retry loadData.
     */
    private void setError(String error){
        mListEvent.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        mTvNodata.setError(error);
        mTvNodata.setOnClickListener(this);
    }

    @Override
    public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String response) {
        mLayoutProgressBar.setVisibility(View.GONE);
        // A categories reply only comes from all-categories mode. The stored categories are
        // replaced by the reply, each stored with its index as order, and the chain restarts from
        // the first category.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_EVENT_CATEGORY) {
            ArrayList<EventCategory> lstEventCategories = mWSGetEventCategories.parseEventCategories(response);
            int i = 0;
            mTAEventCategories.clearEventCategories();
            for (EventCategory item : lstEventCategories) {
                mTAEventCategories.addEventCategory(item, i);
                i++;
            }
            mLstCategory = lstEventCategories;
            if ((mLstCategory != null) && (mLstCategory.size() > 0)) {
                catePosition = -1;
                circleEventDownload();
            } else {
                setAdapter(null);
            }

        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_EVENT_LANGUAGE) {
            // An events reply belongs to mCategory when its id is a real one; with id 0 it belongs
            // to the category at catePosition in the running chain.
            if (mCategory.getId() != 0) {
                mEvents = mWSGetEvents.parseEvents(response);
                // The category's stored events are replaced, each stored with its index as order.
                mTAEvents.clearEvents(mCategory.getId());
                for (int i = 0; i < mEvents.size(); i++) {
                    mTAEvents.addEvent(mEvents.get(i), mCategory.getId(), i);
                }
                setAdapter(mEvents);
            } else {
                // The range check stops a reply from being stored when catePosition points at no
                // category; the chain still advances either way.
                if ((catePosition >= 0) && (catePosition < mLstCategory.size())) {
                    EventCategory category = mLstCategory.get(catePosition);
                    List<Event> events = mWSGetEvents.parseEvents(response);
                    mTAEvents.clearEvents(category.getId());
                    for (int i = 0; i < events.size(); i++) {
                        // A row that fails to store is skipped, so the rest of the reply and the
                        // chain carry on.
                        try{
                            mTAEvents.addEvent(events.get(i), category.getId(), i);
                        }catch (Exception e) {
                        }
                    }
                }
                // Moves to the next category, which either sends the next request or, after the
                // last one, shows every stored event.
                circleEventDownload();
            }
        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_EVENT_HOME) {
            // A home reply replaces the whole home table before it is shown.
            mEvents = mWSGetEventsHome.parseEvents(response, true);
            mTAEventsHome.clearEvents();
            for (int i = 0; i < mEvents.size(); i++) {
                mTAEventsHome.addEvent(mEvents.get(i), i);
            }
            setAdapter(mEvents);
        }
    }

    // Downloads the events of each category in turn, skipping those already stored
    private void circleEventDownload() {
        // Recurses straight past categories that already have stored events; otherwise it sends a
        // request and stops until the reply calls it again. Example with 3 categories, only the
        // second stored: -1 becomes 0 and a request goes out. On its reply 0 becomes 1, which is
        // stored, so it recurses to 2 and sends a request. On that reply 2 equals size - 1, so all
        // stored events are shown.
        if (catePosition < mLstCategory.size() - 1) {
            catePosition++;
            EventCategory nextCate = mLstCategory.get(catePosition);
            List<Event> events = mTAEvents.getEvents(nextCate.getId());
            if (events.isEmpty()) {
                if (mWSGetEvents == null) {
                    mWSGetEvents = new GetEventsLanguageWSControl(getActivity(), this);
                }
                mWSGetEvents.getEvents(articleID, nextCate.getId(), "fr", mSessionManager.getLanguage("fr"));
            } else {
                circleEventDownload();
            }
        } else {
            // Reads getAllEvents from the table rather than the replies, so categories skipped as
            // already stored are included.
            setAdapter(mTAEvents.getAllEvents());
        }
    }

    @Override
    public void onDestroyView() {
        // Each control is cancelled and nulled, so a later loadData creates a fresh one bound to
        // the new view.
        if (mWSGetEvents != null) {
            mWSGetEvents.cancel();
            mWSGetEvents = null;
        }
        if (mWSGetEventsHome != null) {
            mWSGetEventsHome.cancel();
            mWSGetEventsHome = null;
        }
        if (mWSGetEventCategories != null) {
            mWSGetEventCategories.cancel();
            mWSGetEventCategories = null;
        }
        // Clears the static list so it does not outlive this view, and the header that belongs to it,
        // so that a new view gets its own.
        EVENTS = null;
        mHeaderView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The no-data text has a click listener only after setError, so this branch is the retry.
        if (v == mTvNodata) {
            loadData();
        } else {
            if (v == mImvFacebook) {
                // The tag holds the translated label set in addSocialMenu and becomes the browser
                // title; a missing tag gives an empty title.
                openBrowser(v.getTag() == null ? "" : v.getTag().toString(), mSFacebookURL);
            } else if (v == mImvDailyMotion) {
                // Only the DailyMotion link gets "/#/" appended before it opens.
                openBrowser(v.getTag() == null ? "" : v.getTag().toString(), mSDailyMotionURL + "/#/");
            } else if (v == mImvGooglePlus) {
                openBrowser(v.getTag() == null ? "" : v.getTag().toString(), mSGooglePlusURL);
            } else if (v == mImvLinked) {
                openBrowser(v.getTag() == null ? "" : v.getTag().toString(), mSLinkedURL);
            } else if (v == mImvTwitter) {
                openBrowser(v.getTag() == null ? "" : v.getTag().toString(), mSTwitterURL);
            } else if (v == mImvYoutube) {
                openBrowser(v.getTag() == null ? "" : v.getTag().toString(), mSYoutubeURL);
            }
        }
    }

    private void addSocialMenu() {
        // Inflates and adds the header once per view; later calls only show it again. loadData
        // calls this before setAdapter, so the header is in place when the adapter is attached.
        if (mHeaderView == null) {
            mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.layout_social_menu, null);
            mImvDailyMotion = (ImageView) mHeaderView.findViewById(R.id.imv_dailymotion);
            mImvFacebook = (ImageView) mHeaderView.findViewById(R.id.imv_facebook);
            mImvGooglePlus = (ImageView) mHeaderView.findViewById(R.id.imv_googleplus);
            mImvLinked = (ImageView) mHeaderView.findViewById(R.id.imv_linked);
            mImvTwitter = (ImageView) mHeaderView.findViewById(R.id.imv_twitter);
            mImvYoutube = (ImageView) mHeaderView.findViewById(R.id.imv_youtube);

            mListEvent.addHeaderView(mHeaderView);

            // Each link comes from the config table with null as default. A null link hides its
            // icon and gets no click listener, so onClick is reached only for links that exist.
            mSFacebookURL = mTAConfigs.getConfig("PlaceAppFB", null);
            mSDailyMotionURL = mTAConfigs.getConfig("PlaceAppDM", null);
            mSGooglePlusURL = mTAConfigs.getConfig("PlaceAppGP", null);
            mSLinkedURL = mTAConfigs.getConfig("PlaceAppLK", null);
            mSTwitterURL = mTAConfigs.getConfig("PlaceAppTW", null);
            mSYoutubeURL = mTAConfigs.getConfig("PlaceAppYT", null);
            
            if (mSFacebookURL == null) {
                mImvFacebook.setVisibility(View.GONE);
            } else {
                mImvFacebook.setVisibility(View.VISIBLE);
                mImvFacebook.setTag(mTATranslations.getTranslation("menu_fb", "Facebook").getValue());
                mImvFacebook.setOnClickListener(this);
            }

            if (mSDailyMotionURL == null) {
                mImvDailyMotion.setVisibility(View.GONE);
            } else {
                mImvDailyMotion.setVisibility(View.VISIBLE);
                mImvDailyMotion.setTag(mTATranslations.getTranslation("menu_dm", "DailyMotion").getValue());
                mImvDailyMotion.setOnClickListener(this);
            }

            if (mSYoutubeURL == null) {
                mImvYoutube.setVisibility(View.GONE);
            } else {
                mImvYoutube.setVisibility(View.VISIBLE);
                mImvYoutube.setTag(mTATranslations.getTranslation("menu_yt", "Youtube").getValue());
                mImvYoutube.setOnClickListener(this);
            }

            if (mSTwitterURL == null) {
                mImvTwitter.setVisibility(View.GONE);
            } else {
                mImvTwitter.setVisibility(View.VISIBLE);
                mImvTwitter.setTag(mTATranslations.getTranslation("menu_tw", "Twitter").getValue());
                mImvTwitter.setOnClickListener(this);
            }

            if (mSLinkedURL == null) {
                mImvLinked.setVisibility(View.GONE);
            } else {
                mImvLinked.setVisibility(View.VISIBLE);
                mImvLinked.setTag(mTATranslations.getTranslation("menu_lk", "Linkedin").getValue());
                mImvLinked.setOnClickListener(this);
            }

            if (mSGooglePlusURL == null) {
                mImvGooglePlus.setVisibility(View.GONE);
            } else {
                mImvGooglePlus.setVisibility(View.VISIBLE);
                mImvGooglePlus.setTag(mTATranslations.getTranslation("menu_gp", "Google +").getValue());
                mImvGooglePlus.setOnClickListener(this);
            }
        } else {
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }
    
    private void removeSocialMenu(){
        if(mHeaderView != null){
            mHeaderView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Label and link go to BrowserActivity as the "_title" and "_url" extras.
     */
    private void openBrowser(String title, String link){
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("_title", title);
        intent.putExtra("_url", link);
        getActivity().startActivity(intent);
    }
}
