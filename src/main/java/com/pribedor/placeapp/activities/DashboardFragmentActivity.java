/*
 * Runs the app's main screen: a sliding side menu built from server configuration, plus one
 * content frame whose page changes with the chosen entry. Choosing a menu entry only records its
 * id and closes the pane; the navigation itself happens in onPanelClosed, which maps the id to a
 * fragment and hands it to setNewPage. Store and gallery pages come from the local database when
 * it has rows, and otherwise from a web service whose reply is saved and then shown in
 * onConnectionDone. At start and on every return to home, a version check compares server versions
 * with the ones stored in the session and broadcasts update requests to UpdateService. Four
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, react to payment
 * returns, cart requests and finished updates. A one-shot location request keeps
 * Commons.currentLocation filled.
 */
package com.pribedor.placeapp.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.controls.adapters.NavigationMenuAdapter;
import com.pribedor.placeapp.controls.adapters.db.PicturesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreSubCategoriesTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.GetVersionWSControl;
import com.pribedor.placeapp.controls.ws.PicturesWSControl;
import com.pribedor.placeapp.controls.ws.StoreWSControl;
import com.pribedor.placeapp.fragments.AddNotifyFragment;
import com.pribedor.placeapp.fragments.AdsThemesFragment;
import com.pribedor.placeapp.fragments.ContactFragment;
import com.pribedor.placeapp.fragments.CouponsFragment;
import com.pribedor.placeapp.fragments.FavoriteFragment2;
import com.pribedor.placeapp.fragments.GalleryCategoryFragment;
import com.pribedor.placeapp.fragments.GalleryFragment;
import com.pribedor.placeapp.fragments.HomeFragment;
import com.pribedor.placeapp.fragments.MyContactsFragment;
import com.pribedor.placeapp.fragments.NewsFragment;
import com.pribedor.placeapp.fragments.PlaceGroupsFragment;
import com.pribedor.placeapp.fragments.QRCodeFragment;
import com.pribedor.placeapp.fragments.RSS1Fragment;
import com.pribedor.placeapp.fragments.RSS2Fragment;
import com.pribedor.placeapp.fragments.RSS3Fragment;
import com.pribedor.placeapp.fragments.RSS4Fragment;
import com.pribedor.placeapp.fragments.RSS5Fragment;
import com.pribedor.placeapp.fragments.RSS6Fragment;
import com.pribedor.placeapp.fragments.SearchFragment;
import com.pribedor.placeapp.fragments.SettingFragment;
import com.pribedor.placeapp.fragments.SiteFragment;
import com.pribedor.placeapp.fragments.SliderFragment;
import com.pribedor.placeapp.fragments.SurveyFragment;
import com.pribedor.placeapp.fragments.VideosFragment;
import com.pribedor.placeapp.fragments.carts.CartsFragment;
import com.pribedor.placeapp.fragments.carts.PaymentFragment;
import com.pribedor.placeapp.fragments.events.EventCategoriesFragment;
import com.pribedor.placeapp.fragments.events.EventsFragment;
import com.pribedor.placeapp.fragments.events.MapFragment;
import com.pribedor.placeapp.fragments.profiles.DashboardFragment;
import com.pribedor.placeapp.fragments.profiles.NotConnectFragment;
import com.pribedor.placeapp.fragments.profiles.ProfileLoyaltyFragment;
import com.pribedor.placeapp.fragments.profiles.ProfileMembershipFragment;
import com.pribedor.placeapp.fragments.stores.StoreCategoryFragment;
import com.pribedor.placeapp.fragments.stores.StoreItemFragment;
import com.pribedor.placeapp.fragments.stores.StoreSubCategoryFragment;
import com.pribedor.placeapp.fragments.themes.ThemeCategoriesFragment;
import com.pribedor.placeapp.fragments.themes.ThemesFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.MenuItem;
import com.pribedor.placeapp.objects.Picture;
import com.pribedor.placeapp.objects.StoreCategory;
import com.pribedor.placeapp.sevices.UpdateService;
import com.pribedor.placeapp.sevices.UpdateService.UpdateType;
import com.pribedor.placeapp.utils.Commons;
import com.pribedor.placeapp.utils.Utils;
import com.pribedor.placeapp.utils.WebServiceCommunicator;
import com.pribedor.placeapp.views.ASlidingPaneLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.lanlenex.R;
import com.galdaro.nmsharekit.utils.NMSKFacebookSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity that owns the side menu, the content frame and the background update checks. It listens
 * to its own menu list, the sliding pane, web service callbacks and the Google Play services
 * location client. The public static flags and store id are shared by every instance and can be
 * read from other classes without a reference to the activity.
 */
@SuppressLint("NewApi")
public class DashboardFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        WebServiceCommunicatorListener, SlidingPaneLayout.PanelSlideListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Set by changeStore to true when Utils.getStoreId returns a non-zero id for the chosen store;
     * cleared whenever a menu entry is followed or a search runs.
     */
    public static boolean isCart = false;
    /**
     * True only after the favourites entry (menu id 27) is chosen; cleared on every other menu
     * navigation and on search.
     */
    public static boolean isFav = false;
    /**
     * This is store id 1
     */
    public int mStore1ID;
    /**
     * This is store id 2
     */
    public int mStore2ID;
    /**
     * This is store id 3
     */
    public int mStore3ID;
    /**
     * This is store level 1
     */
    public int mStore1Level;
    /**
     * This is store level 2
     */
    public int mStore2Level;
    /**
     * This is store level 3
     */
    public int mStore3Level;   
    /**
     * This is home value
     */
    public static boolean isHome = false;
    /**
     * This is current store id
     */
    public static int CURRENT_STORE_ID = 0;
    /**
     * This is used to update version to check update
     */
    private GetVersionWSControl mWSGetVersions;
    /**
     * This is used to call web service to get store category
     */
    private StoreWSControl mWSStores;
    /**
     * This is used to call web service to get picture
     */
    private PicturesWSControl mWSPictures;
    /**
     * This is the table adapter for store category
     */
    private StoreCategoriesTableAdapter mTAStoreCategories;
    /**
     * This is the table adapter for store sub category
     */
    private StoreSubCategoriesTableAdapter mTAStoreSubCategories;
    /**
     * This is table adapter for store item
     */
    private StoreItemsTableAdapter mTAStoreItems;
    /**
     * This is table adapter for pictures
     */
    private PicturesTableAdapter mTAPictures;
    /**
     * This is current level of store
     */
    public int mCurrentStoreLevel = 0;
    /**
     * This is settings text view
     */
    private TextView mTvSettings;
    /**
     * This is count down timer to check double back logic
     */
    private CountDownTimer mCDTDoubleBack;
    /**
     * This is ready to exit on the next back press
     */
    private boolean ready = false;
    /**
     * This is for pub
     */
    private boolean isPub = false;
    /**
     * This is home type
     */
    private String homeType = null;
    /**
     * This is the home title
     */
    private String homeTitle;
    /**
     * This is current menu id
     */
    private int currentMenuID = 0;
    /**
     * This is the search field
     */
    private EditText mEdtSearch;
    /**
     * This is set when a menu entry was chosen before the pane closes
     */
    private boolean isMenuSelected = false;
    /**
     * This is for choose theme
     */
    private boolean isChooseTheme;
    /**
     * This is location client
     */
    private LocationClient mLocationClient;
    
    /**
     * Configured in initComponents for high accuracy with a 5000 ms interval and a 1000 ms fastest
     * interval; used each time updates are requested after the client connects.
     */
    private LocationRequest mLocationRequest;


    /**
     * Opens or refreshes the payment page when a broadcast with the action registered in onCreate
     * arrives, passing the order details from the intent extras.
     */
    private BroadcastReceiver openPaymentBroadcast = new BroadcastReceiver() {
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            String cartOrderNumber = intent.getStringExtra("order_number");
            // A missing order id arrives as 0 and a missing result flag as true, so a broadcast
            // without extras is handled as a successful payment for order 0.
            long orderId = intent.getLongExtra("order_id", 0);
            String paymentReturn = intent.getStringExtra("payment");
            boolean result = intent.getBooleanExtra("result", true);

            openPayment(cartOrderNumber, orderId, paymentReturn, result);
        };
    };

    /**
     * Shows the cart page whenever the view-carts action is broadcast, wherever the user is in the
     * app.
     */
    private BroadcastReceiver openCartsBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            showCarts();
        };
    };
    /**
     * Handles the end of a full update from UpdateService: on success it asks the user to restart
     * the screen, and in every case it hides the toolbar progress bar shown when the update was
     * requested.
     */
    private BroadcastReceiver updateCompleted = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            // The default of true means a completion broadcast without the flag is treated as a
            // success.
            boolean success = data.getBooleanExtra("is_success", true);
            if (success) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DashboardFragmentActivity.this);
                builder.setMessage(mTATranslations.getTranslation("update_all", "Your app was updated!").getValue());
                builder.setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DashboardFragmentActivity.this,
                                        DashboardFragmentActivity.class);
                                // The clear-task and new-task flags drop every activity in the
                                // task, so the relaunched screen starts fresh with the updated
                                // data and configuration.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Finishing first and then starting the same class with no
                                // transition makes the restart look like an in-place reload.
                                finish();
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        });
                // Not cancelable, so the only way out of the dialog is the restart.
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
            // Runs whether the update succeeded or not, so the progress bar started in
            // onConnectionDone never stays visible.
            showNavProgressBar(false);
        }
    };

    /**
     * Rebuilds the screen after UpdateService has refreshed configs and translations: adapters,
     * web service controls, menu, colours and titles are all read again from the updated tables.
     */
    private BroadcastReceiver updateConfigsTranslationsCompleted = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            // initMenu closes the panel, which clears isHome
            boolean home = isHome;
            // initConfigs must run before initAction and initMenu because both read mTAConfigs and
            // mTATranslations to decide flags, store ids and which menu entries exist.
            initConfigs();
            initAction();
            initMenu();

            // The toolbar view is looked up again so the new navigation colour below is applied to
            // the current layout.
            navBar = findViewById(R.id.rl_title_bar);

            String color = mTAConfigs.getConfig("color_bg");

            // The colour config is stored without a leading hash; a missing or malformed value
            // makes parseColor throw, which is swallowed so the frame keeps its old background.
            try {
                findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + color));
            } catch (Exception ex) {
            }

            if (color != null) {
                setNavTitleTextColor(mColorNavText);
            }
            navBar.setBackgroundColor(mColorNav);

            // Uses the value saved before initMenu, so a user who was on the home page is shown
            // the rebuilt home page again.
            if (home) {
                onHome();
            }
        }
    };

    /**
     * Returns the id of the last chosen menu entry (18 for the settings button); it keeps that
     * value after the page has been shown.
     */
    public int getCurrentMenuId() {
        return currentMenuID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the update service that later receives the update broadcasts sent by
        // callUpdateService and onConnectionDone.
        startService(new Intent(this, UpdateService.class));

        // Each receiver registered here is unregistered in onDestroy; the two lists must stay
        // paired, since unregistering a receiver that was never registered throws.
        registerReceiver(openPaymentBroadcast, new IntentFilter("com.pribedor.placeapp.payment"));
        registerReceiver(openCartsBroadcastReceiver, new IntentFilter("com.pribedor.placeapp.viewCards"));
        registerReceiver(updateCompleted, new IntentFilter(UpdateService.ACTION_UPDATE_ALL_COMPLETED));
        registerReceiver(updateConfigsTranslationsCompleted, new IntentFilter(
                UpdateService.ACTION_UPDATE_CONFIGS_TRANSLATION_COMPLETE));
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initComponents() {
        // The activity is its own connection, failure and location listener, so connecting leads
        // to onConnected, which requests updates delivered to onLocationChanged.
        mLocationClient = new LocationClient(this, this, this);
        mLocationRequest  = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        
        // Only asks Utils for a location when no shared location has been stored yet, for example
        // on the first launch.
        if(Commons.currentLocation == null){
            Utils.getCurrentLocation(this);
        }

        // The settings label, sliding pane and menu list must be found before initAction and
        // initMenu, which attach listeners and adapters to them.
        mTvSettings = (TextView) findViewById(R.id.tv_left_menu_bottom);
        mSplMenu = (ASlidingPaneLayout) findViewById(R.id.sliding);
        mSplMenu.setPanelSlideListener(this);

        mLvMenu = (ListView) findViewById(R.id.lstv_menu);

        // initAction creates mWSGetVersions and the store values that initMenu and the calls below
        // rely on; initMenu assigns mEdtSearch, which the delayed task uses, so both must run
        // before it.
        initAction();
        initMenu();

        // Runs 300 ms later, once the view is attached to a window, and hides any soft keyboard
        // the search field may have brought up.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(mEdtSearch.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
        // Starts the version check; its reply is handled under GET_VERSION in onConnectionDone.
        mWSGetVersions.getVersions(mSessionManager.getAppCode(), "fr");
        onHome();
    }
    @Override
    protected void onResume() {
        // Every resume asks for a fresh location: if the client is already connected updates are
        // requested at once, otherwise connecting leads to onConnected, which requests them. It
        // relies on initComponents having created mLocationClient.
        startLocationUpdate();
        super.onResume();
    }
    @Override
    protected void addListener() {

    }

    /**
     * Creates the database adapters and web service controls, reads the pub, store and home
     * settings from the config table, and sets up the toolbar menu button. It is called again
     * after configs are refreshed, so every object is rebuilt from the current values.
     */
    private void initAction() {
        mTAStoreCategories = new StoreCategoriesTableAdapter(this);
        mTAStoreSubCategories = new StoreSubCategoriesTableAdapter(this);
        mTAStoreItems = new StoreItemsTableAdapter(this);

        mTAPictures = new PicturesTableAdapter(this);

        mWSStores = new StoreWSControl(this, this);
        mWSGetVersions = new GetVersionWSControl(this, this);
        mWSPictures = new PicturesWSControl(this, this);

        // Total time is 1000 ms with a 3000 ms tick interval, so onFinish fires about one second
        // after start and the second back press has to come within that second.
        mCDTDoubleBack = new CountDownTimer(1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Clearing the flag ends the exit window, so a later back press shows the prompt
                // again instead of closing.
                ready = false;
            }
        };

        // Check is go to pub page
        if ("true".equals(mTAConfigs.getConfig("PlaceIsPub"))) {
            // The current time in milliseconds is compared with the begin and end dates parsed
            // from the SOAP date strings in config.
            long currentDate = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
            long startDate = BaseWSControl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateBegin", "0"));
            long endDate = BaseWSControl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateEnd", "0"));

            // Pub mode needs a start date above 0 that has passed; an end date below 1 means no
            // end. For example start 1000, end 0, now 5000 turns pub on; start 1000, end 2000, now
            // 2500 leaves it off.
            if (startDate > 0 && currentDate >= startDate && (endDate < 1 || (endDate > 0 && currentDate <= endDate))) {
                isPub = true;
            }
        }

        // Menu clicks arrive in onItemClick of this activity.
        mLvMenu.setOnItemClickListener(this);

        // Store
        mStore1ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
        // Store ids and levels default to 0 when the config is absent; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        mStore2ID = Integer.parseInt(mTAConfigs.getConfig("StoreId2", "0"));
        mStore3ID = Integer.parseInt(mTAConfigs.getConfig("StoreId3", "0"));

        mStore1Level = Integer.parseInt(mTAConfigs.getConfig("StoreLevel", "0"));
        mStore2Level = Integer.parseInt(mTAConfigs.getConfig("StoreLevel2", "0"));
        mStore3Level = Integer.parseInt(mTAConfigs.getConfig("StoreLevel3", "0"));

        // Holds the two-letter home type code that showHome branches on; null or any unknown code
        // falls through to the default home photo screen.
        homeType = mTAConfigs.getConfig("PlaceHomeTypeId");
        // The app message takes priority; the article title is used only when no message exists,
        // titles are enabled and pub mode is off, so isPub must be computed before this point.
        homeTitle = mTAConfigs.getConfig("PlaceAppMessage", null);
        if (homeTitle == null && "true".equals(mTAConfigs.getConfig("PlaceIsTitle")) && !isPub) {
            homeTitle = mTAConfigs.getConfig("article_titre", "Home");
        }

        String menuUrl = mTAConfigs.getConfig("PlaceTabLogo");
        // Uses the configured logo URL for the left toolbar button, with the three-line icon as
        // the fallback resource, and toggles the pane on each tap.
        showNavBtnLeft(menuUrl, R.drawable.ic_three_line, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSplMenu.isOpen()) {
                    mSplMenu.closePane();
                } else {
                    mSplMenu.openPane();
                }
            }
        });
    }
    
    public String getHomeTitle() {
        return homeTitle;
    }

    /**
     * Builds the side menu from config flags: home is always present, and every other entry is
     * added only when its config flag is the string "true". Each entry carries a numeric id that
     * onPanelClosed maps to a page, a title from config with a translation fallback, and an
     * optional logo URL.
     */
    private void initMenu() {
        View layoutLeftMenu = findViewById(R.id.ln_left_menu);
        layoutLeftMenu.setBackgroundColor(getColorNav());
        // The search field and its listener are set up here, so mEdtSearch is null until initMenu
        // has run once.
        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search").getValue());
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                String text = mEdtSearch.getText().toString().trim();

                // Accepts both the explicit search action and an unspecified action, since some
                // keyboards send the latter for Enter; blank or whitespace-only text is ignored
                // and not consumed.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && text.length() > 0) {
                    isCart = false;
                    isFav = false;
                    // Closing the pane here does not navigate, because isMenuSelected is still
                    // false; the search page is set directly below.
                    mSplMenu.closePane();

                    Bundle bundle = new Bundle();
                    bundle.putString("key", text);

                    SearchFragment fragment = new SearchFragment();
                    fragment.setArguments(bundle);

                    setNavTitle(mTATranslations.getTranslation("search", "Search").getValue());
                    setNewPage(fragment);
                    // Position -1 removes the highlight from every menu entry, since the search
                    // page does not match any of them.
                    mNMAdapter.setCurrentPos(-1);
                    consumed = true;
                }
                return consumed;
            }
        });

        // The order in which entries are added is the order shown in the pane, and positions in
        // this list are what onItemClick receives.
        ArrayList<MenuItem> lstMenu = new ArrayList<MenuItem>();

        // Home menu
        MenuItem itemHome = new MenuItem(0, R.drawable.ic_nav_home, mTAConfigs.getConfig("HomeTitle",
                        mTATranslations.getTranslation("menu_home", "Home").getValue()), mTAConfigs.getConfig("TabHomeLogo"));
        // Home is always at position 0, which onHome relies on when it selects and titles item 0.
        lstMenu.add(itemHome);

        // Favourite
        if ("true".equals(mTAConfigs.getConfig("PlaceIsFavoris"))) {
            // Menu ids do not follow list order; the favourites entry uses 27 even though it is
            // shown second, and onPanelClosed switches only on the id.
            lstMenu.add(new MenuItem(27, R.drawable.menu_favorite, mTAConfigs.getConfig("TabFavori",
                mTATranslations.getTranslation("menu_favori", "menu_favori").getValue()), mTAConfigs.getConfig("TabLogoFavori")));
        }
        // Store menu 1
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag"))) {
            lstMenu.add(new MenuItem(1, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore",
                mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), 
                mTAConfigs.getConfig("TabLogoStore")));
        }
        // Store menu 2
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag2"))) {
            lstMenu.add(new MenuItem(2, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore2",
                    mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()), 
                    mTAConfigs.getConfig("TabLogoStore2")));
        }
        // Store menu 3
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowMag3"))) {
            lstMenu.add(new MenuItem(3, R.drawable.menu_shop, mTAConfigs.getConfig("TabStore3",
                    mTATranslations.getTranslation("menu_store_default", "menu_store_default").getValue()),
                    mTAConfigs.getConfig("TabLogoStore3")));
        }
        // Map
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMap"))) {
            lstMenu.add(new MenuItem(4, R.drawable.ic_nav_location, mTAConfigs.getConfig("TabLocation",
                        mTATranslations.getTranslation("menu_location", "menu_location").getValue()),
                        mTAConfigs.getConfig("TabLogoLocation")));
        }
        // Gallery
        if ("true".equals(mTAConfigs.getConfig("PlaceIsGallery"))) {
            lstMenu.add(new MenuItem(5, R.drawable.ic_nav_gallery, mTAConfigs.getConfig("TabGallery",
                mTATranslations.getTranslation("menu_galery", "menu_galery").getValue()), 
                mTAConfigs.getConfig("TabLogoGallery")));
        }
        // Event
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowEvent"))) {
            lstMenu.add(new MenuItem(6, R.drawable.ic_nav_event, mTAConfigs.getConfig("TabEvent",
                    mTATranslations.getTranslation("menu_event", "menu_event").getValue()), 
                    mTAConfigs.getConfig("TabLogoEvent")));
        }
        // News
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowNews"))) {
            lstMenu.add(new MenuItem(7, R.drawable.menu_news, mTAConfigs.getConfig("TabNews", 
                    mTATranslations.getTranslation("menu_news", "menu_news").getValue()), 
                    mTAConfigs.getConfig("TabLogoNews")));
        }
        // Contact
        if ("true".equals(mTAConfigs.getConfig("PlaceIsContact"))) {
            lstMenu.add(new MenuItem(8, R.drawable.ic_nav_contact, 
                    mTAConfigs.getConfig("TabContact", mTATranslations.getTranslation("menu_contact", "menu_contact")
                            .getValue()), mTAConfigs.getConfig("TabLogoContact")));
        }
        // My contact
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMyContact"))) {
            lstMenu.add(new MenuItem(28, R.drawable.menu_mes_contacts, 
                    mTAConfigs.getConfig("TabMyContact", mTATranslations.getTranslation("menu_my_contact", "menu_my_contact")
                            .getValue()), mTAConfigs.getConfig("TabLogoMyContact")));
        }
        // Coupon
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowCoupon"))) {
            lstMenu.add(new MenuItem(9, R.drawable.ic_nav_coupon, 
                    mTAConfigs.getConfig("TabCoupon", mTATranslations.getTranslation("menu_discount_coupon", 
                            "menu_discount_coupon").getValue()), mTAConfigs.getConfig("TabLogoCoupon")));
        }
        // Place
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowPlace"))) {
            lstMenu.add(new MenuItem(10, R.drawable.menu_place, mTAConfigs.getConfig("TabPlace", 
                    mTATranslations.getTranslation("menu_place", "menu_place").getValue()), 
                    mTAConfigs.getConfig("TabLogoPlace")));
        }
        // Videos
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowVideo"))) {
            lstMenu.add(new MenuItem(11, R.drawable.ic_nav_video, mTAConfigs.getConfig("TabVideo",
                    mTATranslations.getTranslation("menu_video", "menu_video").getValue()), 
                    mTAConfigs.getConfig("TabLogoVideo")));
        }
        // Site 1
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite"))) {
            lstMenu.add(new MenuItem(12, R.drawable.menu_web, mTAConfigs.getConfig("TabSite", 
                    mTATranslations.getTranslation("menu_site", "menu_site").getValue()), 
                    mTAConfigs.getConfig("TabLogoSite")));
        }
        // Site 2
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite2"))) {
            lstMenu.add(new MenuItem(13, R.drawable.menu_web, mTAConfigs.getConfig("TabSite2", 
                    mTATranslations.getTranslation("menu_site", "menu_site").getValue()), 
                    mTAConfigs.getConfig("TabLogoSite2")));
        }
        // Site 3
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowSite3"))) {
            lstMenu.add(new MenuItem(14, R.drawable.menu_web, mTAConfigs.getConfig("TabSite3",
                    mTATranslations.getTranslation("menu_site", "menu_site").getValue()), 
                    mTAConfigs.getConfig("TabLogoSite3")));
        }
        // RSS 1
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRss1"))) {
            lstMenu.add(new MenuItem(19, R.drawable.rss_feed, mTAConfigs.getConfig("TabRssFeed1",
                    mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()), 
                    mTAConfigs.getConfig("TabLogoRssFeed1")));
        }
        // RSS 2
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRss2"))) {
            lstMenu.add(new MenuItem(20, R.drawable.rss_feed, mTAConfigs.getConfig("TabRssFeed2",
                    mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()), 
                    mTAConfigs.getConfig("TabLogoRssFeed2")));
        }
        // RSS 3
        if ("true".equals(mTAConfigs.getConfig("PlaceIsRss3"))) {
            lstMenu.add(new MenuItem(21, R.drawable.rss_feed, mTAConfigs.getConfig("TabRssFeed3",
                    mTATranslations.getTranslation("menu_rss", "menu_rss").getValue()), 
                    mTAConfigs.getConfig("TabLogoRssFeed3")));
        }
        // Annonceo
        if ("true".equals(mTAConfigs.getConfig("PlaceIsShowAnnonce"))) {
            lstMenu.add(new MenuItem(22, R.drawable.menu_annonce, mTAConfigs.getConfig("TabAnnonce",
                    mTATranslations.getTranslation("menu_annonce", "menu_annonce").getValue()), 
                    mTAConfigs.getConfig("TabLogoAnnonce")));
        }
        // Question
        if ("true".equals(mTAConfigs.getConfig("PlaceIsQuestion"))) {
            lstMenu.add(new MenuItem(23, R.drawable.menu_question, mTAConfigs.getConfig("TabQuestion",
                    mTATranslations.getTranslation("menu_question", "menu_question").getValue()), 
                    mTAConfigs.getConfig("TabLogoQuestion")));
        }
        // MCom
        if ("true".equals(mTAConfigs.getConfig("PlaceIsMCom"))) {
            // The cart title comes from the "menu_cart" config key, the same key showCarts uses
            // for the toolbar title, so both show the same text.
            lstMenu.add(new MenuItem(16, R.drawable.menu_cart, mTAConfigs.getConfig("menu_cart",
                    mTATranslations.getTranslation("menu_cart", "menu_cart").getValue()), 
                    mTAConfigs.getConfig("TabLogoCart")));
        }

        // My profile
        if ("true".equals(mTAConfigs.getConfig("PlaceIsProfile"))) {
            lstMenu.add(new MenuItem(17, R.drawable.menu_mes_contacts, mTAConfigs.getConfig("TabProfile",
                    mTATranslations.getTranslation("menu_profile", "menu_profile").getValue()), 
                    mTAConfigs.getConfig("TabLogoProfile")));
        }

        if ("true".equals(mTAConfigs.getConfig("PlaceIsFidel"))) {
            lstMenu.add(new MenuItem(24, R.drawable.ic_nav_choose, mTAConfigs.getConfig("TabFidel",
                    mTATranslations.getTranslation("menu_loyalty", "menu_loyalty").getValue()), 
                    mTAConfigs.getConfig("TabLogoFidel")));
        }

        if ("true".equals(mTAConfigs.getConfig("PlaceIsMember"))) {
            lstMenu.add(new MenuItem(25, R.drawable.ic_nav_choose, mTAConfigs.getConfig("TabMember",
                    mTATranslations.getTranslation("menu_membership", "menu_membership").getValue()), 
                    mTAConfigs.getConfig("TabLogoMember")));
        }

        if ("true".equals(mTAConfigs.getConfig("PlaceIsQR"))) {
            lstMenu.add(new MenuItem(26, R.drawable.menu_qrreader, mTAConfigs.getConfig("TabQRReader", 
                    mTATranslations.getTranslation("menu_qrreader", "menu_qrreader").getValue()), 
                    mTAConfigs.getConfig("TabLogoQRReader")));
        }

        if ("true".equals(mTAConfigs.getConfig("PlaceIsNotify"))) {
            lstMenu.add(new MenuItem(29, R.drawable.menu_notify, mTAConfigs.getConfig("TabNotify", 
                    mTATranslations.getTranslation("menu_notify", "menu_notify").getValue()), 
                    mTAConfigs.getConfig("TabLogoNotify")));
        }

        // Theme menu
        isChooseTheme = "true".equals(mTAConfigs.getConfig("PlaceAppIsChooseTheme"));

        // Set button menu setting text
        mTvSettings.setText(mTATranslations.getTranslation("setting", "Settings").getValue());

        // Set event to adapter
        mNMAdapter = new NavigationMenuAdapter(this, lstMenu);
        // Highlights the home entry, matching the title set just after.
        mNMAdapter.setCurrentPos(0);
        mLvMenu.setAdapter(mNMAdapter);

        setNavTitle(itemHome.getTitle());

        // Called directly to reset the shared state that a real pane close would reset: keyboard
        // hidden and isHome cleared. Nothing is navigated because isMenuSelected is false at this
        // point.
        onPanelClosed(null);
    }

    /**
     * This method sets the current store id and level for the chosen store menu
     * 
     * @param menuID
     *            This is menu id
     */
    private void changeStore(int menuID) {
        // Copies the id and level of the store behind menu entry 1, 2 or 3 into the current store
        // fields that onStore, showStore and the store reply use; any other id leaves them
        // unchanged.
        switch (menuID) {
            case 1:
                CURRENT_STORE_ID = mStore1ID;
                mCurrentStoreLevel = mStore1Level;
                // isCart becomes true only when Utils returns a non-zero id for that store slot.
                isCart = (Utils.getStoreId(this, 1) == 0) ? false : true;
                break;
            case 2:
                CURRENT_STORE_ID = mStore2ID;
                mCurrentStoreLevel = mStore2Level;
                isCart = (Utils.getStoreId(this, 2) == 0) ? false : true;
                break;
            case 3:
                CURRENT_STORE_ID = mStore3ID;
                mCurrentStoreLevel = mStore3Level;
                isCart = (Utils.getStoreId(this, 3) == 0) ? false : true;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the current store's top categories from the local table when any exist; otherwise it
     * requests them from the server and the reply is saved and shown in onConnectionDone.
     */
    public void onStore() {
        // Check from database
        ArrayList<StoreCategory> lstStore = mTAStoreCategories.getStoreCategory(CURRENT_STORE_ID);
        if (lstStore != null && !lstStore.isEmpty()) {
            showStore(lstStore);
        }
        // Check from server
        else {
            // The same language argument is passed with "fr" as the session fallback and as a
            // fixed second value.
            mWSStores.getStoreCategory(CURRENT_STORE_ID, mSessionManager.getLanguage("fr"), "fr");
        }
    }

    /**
     * Opens the given URL in a new site page; the URL comes from the PlaceAppSite configs and may
     * be null when the config is absent.
     */
    public void onSite(String url) {
        SiteFragment frag = new SiteFragment();
        frag.setUrl(url);

        setNewPage(frag);
    }

    /**
     * Marks the app as being on home, which changes what the back key and connection errors do,
     * then selects and titles the first menu entry and shows the configured home page.
     */
    public void onHome() {
        // Menu Home
        isHome = true;
        hideKeyBoard();

        // The adapter is null only before initMenu has run; the home page is still shown in that
        // case.
        if (mNMAdapter != null) {
            mNMAdapter.setCurrentPos(0);
            setNavTitle(mNMAdapter.getItem(0).getTitle());
        }

        showHome();
    }

    /**
     * This is show main home page
     */
    public void showHome() {
        // Only switch when the home screen is not shown yet
        if (!isCurrentHomeScreen()) {
            // Pub mode overrides the configured home type and shows the pub screen image on the
            // home page.
            if (isPub) {
                showHomeScreen(mTAConfigs.getConfig("PlacePubScreen"));
            } else if ("SP".equals(homeType)) {
                showHomeScreen(mTAConfigs.getConfig("SplashScreen"));
            }
            // Home page is News Screen
            else if ("NW".equals(homeType)) {
                // The home title is used only when it has at least one character; otherwise the
                // article title config is used, with "Home" when that is missing.
                if (homeTitle != null && homeTitle.length() >= 1) {
                    setNavTitle(homeTitle);
                } else {
                    setNavTitle(mTAConfigs.getConfig("article_titre", "Home"));
                }
                showNews(true);
            }
            // Home page is Slider Screen
            else if ("SL".equals(homeType)) {
                showSliderHome();
            }
            // Home page is Event Screen
            else if ("EV".equals(homeType)) {
                if (homeTitle != null && homeTitle.length() >= 1) {
                    setNavTitle(homeTitle);
                } else {
                    setNavTitle(mTAConfigs.getConfig("article_titre", "Home"));
                }
                showEventsHome();
            }
            // Home page is RSS Screen
            else if ("RS".equals(homeType)) {
                if (homeTitle != null && homeTitle.length() >= 1) {
                    setNavTitle(homeTitle);
                } else {
                    setNavTitle(mTAConfigs.getConfig("article_titre", "Home"));
                }
                // The feed type and URL come from config; a null type would make showRSS fail on
                // equals.
                showRSS(mTAConfigs.getConfig("PlaceHomeRssType"), mTAConfigs.getConfig("PlaceHomeRssFeed"));
            } else {
                showHomeScreen(mTAConfigs.getConfig("VerticalMainPhoto"));
            }
        }
    }

    /**
     * Reuses a home page already in the frame by giving it the new image and title and reloading
     * it, so switching between home variants does not stack pages; otherwise a new home page is
     * created.
     */
    private void showHomeScreen(String bgURL) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) currentFragment;
            fragment.setHomePhotoURL(bgURL);
            fragment.setTitle(homeTitle);
            fragment.loadData();
        } else {
            HomeFragment fragment = new HomeFragment();
            fragment.setTitle(homeTitle);
            fragment.setHomePhotoURL(bgURL);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * When gallery themes are enabled, a category picker is shown first. Otherwise pictures come
     * from the local table, or from the server when the table is empty, in which case
     * onConnectionDone saves and shows them.
     */
    public void onGallery() {
        // Select the theme before
        if ("true".equals(mTAConfigs.getConfig("PlaceIsGalleryTheme"))) {
            GalleryCategoryFragment fragment = new GalleryCategoryFragment();
            setNewPage(fragment);

        }

        else {
            // From Database
            ArrayList<Picture> mList = mTAPictures.getPictures();
            if (mList != null && !mList.isEmpty()) {
                showGallery(mList);
            }
            // From server
            else {
                // The article id defaults to "0" when the config is missing.
                mWSPictures.getPictures(mTAConfigs.getConfig("articleid", "0"), "fr");
            }
        }
    }

    /**
     * Shows the settings page unless it is already shown; the menu highlight is removed because
     * settings is opened from its own button, not from the list.
     */
    public void showSettings() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof SettingFragment) {
            SettingFragment fragment = (SettingFragment) currentFragment;
        } else {
            SettingFragment fragment = new SettingFragment();
            if (fragment != null) {
                if (mNMAdapter != null) {
                    mNMAdapter.setCurrentPos(-1);
                }
                setNewPage(fragment);
            }
        }
    }

    /**
     * A user counts as logged in only when the session has a user id above 0 and a non-empty user
     * name; otherwise the not-connected page is shown. An existing page of the right kind is left
     * as it is.
     */
    public void showProfile() {
        if (mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null
                && mSessionManager.getUserName().length() > 0) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (currentFragment instanceof DashboardFragment) {
                DashboardFragment fragment = (DashboardFragment) currentFragment;
            } else {
                DashboardFragment fragment = new DashboardFragment();
                if (fragment != null) {
                    setNewPage(fragment);
                }
            }
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (currentFragment instanceof NotConnectFragment) {
                NotConnectFragment fragment = (NotConnectFragment) currentFragment;
            } else {
                NotConnectFragment fragment = new NotConnectFragment();
                if (fragment != null) {
                    setNewPage(fragment);
                }
            }
        }
    }

    /**
     * Passes the pictures with 0 as the second argument and reloads the page already shown, or
     * creates one.
     */
    public void showGallery(ArrayList<Picture> lst) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof GalleryFragment) {
            GalleryFragment fragment = (GalleryFragment) currentFragment;
            fragment.setLstGallery(lst, 0);
            fragment.reload();
        } else {
            GalleryFragment fragment = new GalleryFragment();
            fragment.setLstGallery(lst, 0);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Like the other show methods below, it leaves an existing page of the same class in place and
     * only creates and sets a new page when the frame holds something else.
     */
    public void showMap() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof MapFragment) {
            MapFragment fragment = (MapFragment) currentFragment;
        } else {
            MapFragment fragment = new MapFragment();
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * An existing contact page is reloaded, not replaced.
     */
    public void showContact() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof ContactFragment) {
            ContactFragment fragment = (ContactFragment) currentFragment;
            fragment.reload();
        } else {
            ContactFragment fragment = new ContactFragment();
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Opens the event category list unless it is already shown.
     */
    public void showEventCategory() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof EventCategoriesFragment) {
            EventCategoriesFragment fragment = (EventCategoriesFragment) currentFragment;
        } else {
            EventCategoriesFragment fragment = new EventCategoriesFragment();
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Uses the current toolbar title as the page title, so callers must set the title first, as
     * showHome does. The page is flagged as home so isCurrentHomeScreen recognises it.
     */
    public void showEventsHome() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof EventsFragment) {
            EventsFragment fragment = (EventsFragment) currentFragment;
            fragment.setTitle(navTitle.getText().toString());
            fragment.setHome(true);
            fragment.loadData();
        } else {
            EventsFragment fragment = new EventsFragment();
            fragment.setTitle(navTitle.getText().toString());
            fragment.setHome(true);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * The slider home always uses the app name as its title, whatever homeTitle holds.
     */
    public void showSliderHome() {
        setNavTitle(R.string.app_name);
        SliderFragment fragment = new SliderFragment();
        setNewPage(fragment);
    }

    /**
     * Opens the videos page unless it is already shown.
     */
    public void showVideo() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof VideosFragment) {
            VideosFragment fragment = (VideosFragment) currentFragment;
        } else {
            VideosFragment fragment = new VideosFragment();
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Opens the place groups page unless it is already shown.
     */
    public void showPlaceGroups() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof PlaceGroupsFragment) {
            PlaceGroupsFragment fragment = (PlaceGroupsFragment) currentFragment;
        } else {
            PlaceGroupsFragment fragment = new PlaceGroupsFragment();
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Always creates a new news page; the flag tells the page whether it is the home page, which
     * isCurrentHomeScreen reads back.
     */
    public void showNews(boolean isHome) {
        NewsFragment fragment = new NewsFragment();
        fragment.setHome(isHome);
        setNewPage(fragment);
    }

    /**
     * Always creates a new coupons page, even when one is already shown.
     */
    public void showCoupons() {
        CouponsFragment fragment = new CouponsFragment();

        setNewPage(fragment);
    }

    /**
     * When theme choice is enabled, opens the theme category list; otherwise opens the theme list
     * in mode 0, reloading it if it is already shown.
     */
    public void showThemes() {
        if (isChooseTheme) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (currentFragment instanceof ThemeCategoriesFragment) {
                ThemeCategoriesFragment fragment = (ThemeCategoriesFragment) currentFragment;
            } else {
                ThemeCategoriesFragment fragment = new ThemeCategoriesFragment();
                if (fragment != null) {
                    setNewPage(fragment);
                }
            }
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (currentFragment instanceof ThemesFragment) {
                ThemesFragment fragment = (ThemesFragment) currentFragment;
                fragment.setMode(0);
                fragment.reload();
            } else {
                ThemesFragment fragment = new ThemesFragment();
                fragment.setMode(0);
                if (fragment != null) {
                    setNewPage(fragment);
                }
            }
        }
    }

    /**
     * Sets the cart title from the same config key as the cart menu entry, then reloads an
     * existing cart page or opens a new one.
     */
    public void showCarts() {
        setNavTitle(mTAConfigs.getConfig("menu_cart", mTATranslations.getTranslation("menu_cart", "menu_cart")
                .getValue()));

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof CartsFragment) {
            CartsFragment fragment = (CartsFragment) currentFragment;
            fragment.loadData();
        } else {
            CartsFragment fragment = new CartsFragment();

            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Chooses the first page by the current store level: 2 shows categories, 1 sub-categories, 0
     * items directly. Any other level shows nothing.
     */
    public void showStore(ArrayList<StoreCategory> lstStore) {
        // Go to StoreCategory level 3
        if (mCurrentStoreLevel == 2) {
            showStoreCategory(lstStore);
        }
        // Go to StoreSubCategory
        else if (mCurrentStoreLevel == 1) {
            showStoreSubCategory(lstStore);
        }
        // Go to StoreItems
        else if (mCurrentStoreLevel == 0) {
            showStoreItem(lstStore);
        }
    }

    /**
     * Gives the category list to an existing category page and reloads it, or creates a new page
     * with the list.
     */
    public void showStoreCategory(ArrayList<StoreCategory> lst) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof StoreCategoryFragment) {
            StoreCategoryFragment fragment = (StoreCategoryFragment) currentFragment;
            fragment.setLstItem(lst);
            fragment.reload();
        } else {
            StoreCategoryFragment fragment = new StoreCategoryFragment();
            fragment.setLstItem(lst);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Same reuse-or-create pattern as the category page, for sub-categories in mode 0.
     */
    public void showStoreSubCategory(ArrayList<StoreCategory> lst) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof StoreSubCategoryFragment) {
            StoreSubCategoryFragment fragment = (StoreSubCategoryFragment) currentFragment;
            fragment.setLstStoreCategory(lst);
            fragment.setMode(0);
            fragment.reload();
        } else {
            StoreSubCategoryFragment fragment = new StoreSubCategoryFragment();
            fragment.setMode(0);
            fragment.setLstStoreCategory(lst);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Same reuse-or-create pattern, for store items in mode 0.
     */
    public void showStoreItem(ArrayList<StoreCategory> lst) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof StoreItemFragment) {
            StoreItemFragment fragment = (StoreItemFragment) currentFragment;
            fragment.setLstCategory(lst);
            fragment.setMode(0);
            fragment.reload();
        } else {
            StoreItemFragment fragment = new StoreItemFragment();
            fragment.setMode(0);
            fragment.setLstCategory(lst);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Cancels the pending version and store requests so their callbacks do not reach a destroyed
     * activity, releases the location client and unregisters every receiver added in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (mWSGetVersions != null) {
            mWSGetVersions.cancel();
        }

        if (mWSStores != null) {
            mWSStores.cancel();
        }
        // Assumes initComponents created the client, since it is used here without a null check.
        mLocationClient.disconnect();
        unregisterReceiver(openPaymentBroadcast);
        unregisterReceiver(openCartsBroadcastReceiver);
        unregisterReceiver(updateCompleted);
        unregisterReceiver(updateConfigsTranslationsCompleted);
        super.onDestroy();
    }

    public int getCurrentStoreID() {
        return CURRENT_STORE_ID;
    }

    public int getCurrentStoreLevel() {
        return mCurrentStoreLevel;
    }

    /**
     * True when the frame already shows a home page: a home or slider page always counts, a news
     * or events page only when it was opened as home, anything else does not.
     */
    private boolean isCurrentHomeScreen() {
        Fragment mFrag = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        return mFrag instanceof HomeFragment ? true : mFrag instanceof NewsFragment ? ((NewsFragment) mFrag).isHome() : mFrag instanceof EventsFragment ? ((EventsFragment) mFrag)
                .isHome() : mFrag instanceof SliderFragment ? true : false;
    }

    /**
     * Back must be pressed twice to leave: the first press arms the flag, shows a prompt and
     * starts the one-second timer, and a second press before the timer resets the flag finishes
     * the activity.
     */
    private void exit() {
        if (ready) {
            finish();
        } else {
            ready = true;
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
            mCDTDoubleBack.start();
        }
    }

    /**
     * Back closes an open menu first, then returns to home from any other page (re-running the
     * version check on the way), and only from home starts the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (mSplMenu.isOpen()) {
            mSplMenu.closePane();
        } else if (!isHome) {
            mWSGetVersions.getVersions(mSessionManager.getAppCode(), "fr");
            onHome();
        } else {
            exit();
        }
    }

    // Button click
    public void onSettings(View v) {
        // Called by the settings button; it sets the title and the pending menu id 18 so
        // onPanelClosed opens settings once the pane has closed.
        setNavTitle(mTvSettings.getText().toString());
        isMenuSelected = true;
        currentMenuID = 18;

        mSplMenu.closePane();
    }

    /**
     * Shows a loading dialog only for store and picture requests; version checks run without one.
     * Nothing is shown once the activity is finishing.
     */
    @Override
    public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag) {
        if (!isFinishing()) {
            if (flag == WebServiceCommunicator.WebServiceFlag.GET_STORE_CATEGORY) {
                openProgressBar(mTATranslations.getTranslation("waiting_update", "Loading Store...").getValue());
            }

            else if (flag == WebServiceCommunicator.WebServiceFlag.GET_PICTURE) {
                openProgressBar(mTATranslations.getTranslation("waiting_update", "Loading Store...").getValue());
            }
        }
    }

    /**
     * Shows the error text as a toast; on the home page the home screen is shown again so the user
     * is not left without content.
     */
    @Override
    public void onConnectionError(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String error) {
        if (!isFinishing()) {
            MessageManager.showToast(this, error);

            if (isHome) {
                onHome();
            }
        }
    }

    /**
     * Handles web service replies by flag: version checks trigger updates, while store and picture
     * replies replace the local tables and show the result. Replies that arrive while finishing
     * are ignored.
     */
    @Override
    public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String response) {
        if (!isFinishing()) {
            if (flag == WebServiceCommunicator.WebServiceFlag.GET_VERSION) {
                // Maps each version key to the number the server holds; a key absent from the map
                // gives null and is skipped.
                HashMap<String, Integer> versions = mWSGetVersions.parseVersions(response);

                // Check main application version
                Integer appVersion = versions.get("PlaceMainVersion");
                // A newer main version starts a full update and shows the toolbar progress bar,
                // which the update-completed receiver hides again. For example server 7 against
                // session 5 sends UPDATE_ALL with version 7.
                if (appVersion != null && appVersion > mSessionManager.getAppVersion()) {
                    this.showNavProgressBar(true);

                    Intent intent = new Intent(UpdateService.ACTION_UPDATE);
                    intent.putExtra("version", appVersion);
                    intent.putExtra("type", UpdateType.UPDATE_ALL);
                    sendBroadcast(intent);
                }

                // Check store 1 version
                Integer store1Version = versions.get("PlaceStoreVersion");
                // Each section sends an update request only when the server number is strictly
                // greater than the session number, so equal versions (for example 3 and 3) do
                // nothing.
                if (store1Version != null && store1Version > mSessionManager.getStore1Version()) {
                    callUpdateService(store1Version, UpdateType.UPDATE_STORE1);
                }
                // Check store 2 version
                Integer store2Version = versions.get("PlaceStore2Version");
                if (store2Version != null && store2Version > mSessionManager.getStore2Version()) {
                    callUpdateService(store2Version, UpdateType.UPDATE_STORE2);
                }
                // Check store 3 version
                Integer store3Version = versions.get("PlaceStore3Version");
                if (store3Version != null && store3Version > mSessionManager.getStore3Version()) {
                    callUpdateService(store3Version, UpdateType.UPDATE_STORE3);
                } else if (store3Version != null) {
                    mSessionManager.setStore3Version(store3Version);
                }
                // Check news version
                Integer newsVersion = versions.get("PlaceNewsVersion");
                if (newsVersion != null && newsVersion > mSessionManager.getNewVersion()) {
                    callUpdateService(newsVersion, UpdateType.UPDATE_NEWS);
                }
                // Check ads version
                Integer annonceVersion = versions.get("PlaceAnnonceVersion");
                if (annonceVersion != null && annonceVersion > mSessionManager.getAnnonceVersion()) {
                    callUpdateService(annonceVersion, UpdateType.UPDATE_ANNONCEO);
                }
                // Check events version
                Integer eventVersion = versions.get("PlaceEventVersion");
                if (eventVersion != null && eventVersion > mSessionManager.getEventVersion()) {
                    callUpdateService(eventVersion, UpdateType.UPDATE_EVENT);
                }
                // Check gallery version
                Integer galleryVersion = versions.get("PlaceGalleryVersion");
                if (galleryVersion != null && galleryVersion > mSessionManager.getGalleryVersion()) {
                    callUpdateService(galleryVersion, UpdateType.UPDATE_PICTURES);
                }
                // Check coupons version
                Integer couponVersion = versions.get("PlaceCouponVersion");
                if (couponVersion != null && couponVersion > mSessionManager.getCouponVersion()) {
                    callUpdateService(couponVersion, UpdateType.UPDATE_MYCOUPONS);
                }
                // Check places version
                Integer placeVersion = versions.get("PlacePlaceVersion");
                if (placeVersion != null && placeVersion > mSessionManager.getPlaceVersion()) {
                    callUpdateService(placeVersion, UpdateType.UPDATE_MYPLACES);
                }
                // Check videos version
                Integer videoVersion = versions.get("PlaceVideoVersion");
                if (videoVersion != null && videoVersion > mSessionManager.getVideoVersion()) {
                    callUpdateService(videoVersion, UpdateType.UPDATE_MYVIDEOS);
                }
                // Check alerts version
                Integer alertVersion = versions.get("PlaceAlertVersion");
                if (alertVersion != null && alertVersion > mSessionManager.getAlertVersion()) {
                    callUpdateService(alertVersion, UpdateType.UPDATE_ALERT);
                }
                // Check my contact version
                Integer myContactVersion = versions.get("PlaceMyContactVersion");
                if (myContactVersion != null && myContactVersion > mSessionManager.getMyContactVersion()) {
                    callUpdateService(myContactVersion, UpdateType.UPDATE_MYCONTACTS);
                }
            }

            else if (flag == WebServiceCommunicator.WebServiceFlag.GET_STORE_CATEGORY) {
                // Parse
                ArrayList<StoreCategory> lstStoreLevel1s = mWSStores.parseStoreCategories(response);

                // Clear
                mTAStoreCategories.clearStoreCategory(CURRENT_STORE_ID);
                // Clearing categories, sub-categories and items before saving replaces the whole
                // store for CURRENT_STORE_ID, which must still be the store the request was sent
                // for.
                mTAStoreSubCategories.clearStoreSubCategory(CURRENT_STORE_ID);
                mTAStoreItems.clearStoreItem(CURRENT_STORE_ID);

                // Save
                for (StoreCategory item : lstStoreLevel1s) {
                    // Only the top-level categories are saved here; the page chosen by showStore
                    // receives the same list.
                    mTAStoreCategories.addStoreCategory(item);
                }

                // The current store level decides which page the fresh list opens on.
                showStore(lstStoreLevel1s);
            }

            else if (flag == WebServiceCommunicator.WebServiceFlag.GET_PICTURE) {
                // The whole pictures table is cleared and refilled with the server list, so the
                // next gallery visit is served from the table.
                ArrayList<Picture> lst = mWSPictures.parsePictures(response);

                // Clear
                mTAPictures.clearPictures();

                for (Picture item : lst) {
                    mTAPictures.addPicture(item);
                }

                showGallery(lst);
            }
        }
    }

    /**
     * Records the choice and closes the pane; the page is opened later in onPanelClosed, so the
     * title and highlight change before the content does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = mNMAdapter.getItem(position);

        setNavTitle(item.getTitle());

        // Must be set before closePane, since onPanelClosed only navigates when this flag is true.
        isMenuSelected = true;
        currentMenuID = item.getID();

        mNMAdapter.setCurrentPos(position);
        mSplMenu.closePane();
    }

    /**
     * Runs whenever the pane closes, including the direct call from initMenu. It always clears
     * isHome; when a menu entry is pending it resets the cart and favourite flags and opens the
     * page for currentMenuID.
     */
    @Override
    public void onPanelClosed(View panel) {
        hideKeyBoard();
        // Every page opened below starts as not-home; only onHome sets the flag back to true.
        isHome = false;
        if (isMenuSelected) {
            isCart = false;
            isFav = false;
            // Cleared before the switch so a later close that follows no menu choice does not open
            // the same page again.
            isMenuSelected = false;
            Log.d("MENU", String.valueOf(currentMenuID));
            switch (currentMenuID) {
                case 0:
                    // Choosing home re-runs the version check, as the back key does.
                    mWSGetVersions.getVersions(mSessionManager.getAppCode(), "fr");
                    onHome();
                    break;
                case 1:
                case 2:
                case 3:
                    // Store entries 1 to 3 first copy that store's id and level into the current
                    // store fields, which onStore then uses.
                    changeStore(currentMenuID);
                    onStore();
                    break;
                case 4:
                    showMap();
                    break;
                case 8:
                    showContact();
                    break;
                case 5:
                    onGallery();
                    break;
                case 6:
                    showEventCategory();
                    break;
                case 11:
                    showVideo();
                    break;
                case 7:
                    showNews(false);
                    break;
                case 9:
                    showCoupons();
                    break;
                case 10:
                    showPlaceGroups();
                    break;
                case 12:
                    // Site entries pass their configured URL, or null when the config is missing.
                    onSite(mTAConfigs.getConfig("PlaceAppSite", null));
                    break;
                case 13:
                    onSite(mTAConfigs.getConfig("PlaceAppSite2", null));
                    break;
                case 14:
                    onSite(mTAConfigs.getConfig("PlaceAppSite3", null));
                    break;
                case 15:
                    showThemes();
                    break;
                case 16:
                    showCarts();
                    break;
                case 17:
                    showProfile();
                    break;
                case 18:
                    showSettings();
                    break;
                case 19:
                    this.showRSS(mTAConfigs.getConfig("PlaceRss1Type"), mTAConfigs.getConfig("PlaceRssFeed1"));
                    break;
                case 20:
                    this.showRSS(mTAConfigs.getConfig("PlaceRss2Type"), mTAConfigs.getConfig("PlaceRssFeed2"));
                    break;
                case 21:
                    this.showRSS(mTAConfigs.getConfig("PlaceRss3Type"), mTAConfigs.getConfig("PlaceRssFeed3"));
                    break;
                case 22:
                    this.showAnnonceo();
                    break;
                case 23:
                    this.showSurvey();
                    break;
                case 24:
                    this.showFidelity();
                    break;
                case 25:
                    this.showMembership();
                    break;
                case 26:
                    showScanQRCode();
                    break;
                case 27:
                    // Set after the reset above so it stays true while the favourites page is
                    // shown.
                    isFav  =true;
                    showFavourite();
                    break;
                case 28:
                    showMyContact();
                    break;
                case 29:
                    showNotify();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Only hides the keyboard; navigation happens on close.
     */
    @Override
    public void onPanelOpened(View panel) {
        hideKeyBoard();
    }

    /**
     * Passes the order number, status, payment return value and order id to the payment page,
     * reloading an existing one or opening a new one. Called from the payment broadcast receiver.
     */
    public void openPayment(String cartOrderNumber, long orderID, String paypalReturn, boolean status) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (currentFragment instanceof PaymentFragment) {
            PaymentFragment fragment = (PaymentFragment) currentFragment;
            fragment.setCartOrderNumber(cartOrderNumber);
            fragment.setStatus(status);
            fragment.setPaypalReturn(paypalReturn);
            fragment.setOrderID(orderID);
            fragment.loadData();
        } else {
            PaymentFragment fragment = new PaymentFragment();
            fragment.setCartOrderNumber(cartOrderNumber);
            fragment.setStatus(status);
            fragment.setPaypalReturn(paypalReturn);
            fragment.setOrderID(orderID);
            if (fragment != null) {
                setNewPage(fragment);
            }
        }
    }

    /**
     * Slide progress is not used.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    /**
     * The loyalty page needs the same logged-in test as showProfile; other users get the
     * not-connected page.
     */
    public void showFidelity() {
        if (mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null
                && mSessionManager.getUserName().length() > 0) {

            setNewPage(new ProfileLoyaltyFragment());
        } else {
            setNewPage(new NotConnectFragment());
        }
    }

    /**
     * Same logged-in test as showFidelity, opening the membership page instead.
     */
    public void showMembership() {
        if (mSessionManager.getUserID() > 0 && mSessionManager.getUserName() != null
                && mSessionManager.getUserName().length() > 0) {
            setNewPage(new ProfileMembershipFragment());
        } else {
            setNewPage(new NotConnectFragment());
        }

    }

    /**
     * Always opens a new survey page.
     */
    public void showSurvey() {
        setNewPage(new SurveyFragment());
    }

    /**
     * Always opens a new ads themes page.
     */
    public void showAnnonceo() {
        setNewPage(new AdsThemesFragment());
    }

    /**
     * Picks one of six RSS page classes by the feed type string from config and gives it the feed
     * URL. The type must be non-null; any unlisted type shows nothing and keeps the current page.
     */
    public void showRSS(String type, String url) {
        if (type.equals("ITEMS")) {
            RSS1Fragment fragment = new RSS1Fragment();
            fragment.setRss(url);
            setNewPage(fragment);
        } else if (type.equals("ACTUS")) {
            RSS2Fragment fragment = new RSS2Fragment();
            fragment.setRss(url);
            setNewPage(fragment);
        } else if (type.equals("EVENT")) {
            RSS3Fragment fragment = new RSS3Fragment();
            fragment.setRss(url);
            setNewPage(fragment);
        } else if (type.equals("NEWSL")) {
            RSS4Fragment fragment = new RSS4Fragment();
            fragment.setRss(url);
            setNewPage(fragment);
        } else if (type.equals("TYP05")) {
            RSS5Fragment fragment = new RSS5Fragment();
            fragment.setRss(url);
            setNewPage(fragment);
        } else if (type.equals("TYP15")) {
            RSS6Fragment fragment = new RSS6Fragment();
            fragment.setRss(url);
            setNewPage(fragment);
        }
    }

    /**
     * Always opens a new QR code scanner page.
     */
    public void showScanQRCode() {
        setNewPage(new QRCodeFragment());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // The result is then also given to NMSKFacebookSession so a Facebook login started from
        // any page can finish.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the result on to the Facebook session
        NMSKFacebookSession.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Stores the first fix in the shared Commons.currentLocation and removes the listener at once,
     * so each request yields a single update.
     */
    @Override
    public void onLocationChanged(Location location) {
        Commons.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        mLocationClient.removeLocationUpdates(this);
        
    }

    /**
     * Connection failures are not handled; the shared location simply keeps its last value.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        
        
    }

    /**
     * Reached after connect() in startLocationUpdate; requests the one-shot update with
     * mLocationRequest.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if(mLocationClient.isConnected()){
            mLocationClient.requestLocationUpdates(mLocationRequest, this);
        }        
    }

    @Override
    public void onDisconnected() {
        
    }

    /**
     * Connecting leads to onConnected, which makes the request; an already connected client
     * requests at once.
     */
    public void startLocationUpdate() {
        if(mLocationClient.isConnected()){
            mLocationClient.requestLocationUpdates(mLocationRequest, this);
        }
        else{
            mLocationClient.connect();
        }
    }

    /**
     * Forwards the flag to the sliding pane layout for pages that need to control its movement.
     */
    public void setChildMove(boolean isChildMove) {
        mSplMenu.setChildMove(isChildMove);
    }

    /**
     * Forwards the flag to the sliding pane layout so a page can turn menu sliding on or off.
     */
    public void setSlidingEnable(boolean enable) {
        mSplMenu.setSlidingEnable(enable);
    }

    /**
     * Always opens a new my-contacts page.
     */
    public void showMyContact() {
        setNewPage(new MyContactsFragment());
    }
    /**
     * Always opens a new favourites page; onPanelClosed sets isFav before calling it.
     */
    private void showFavourite() {
        FavoriteFragment2 fragment = new FavoriteFragment2();       
        setNewPage(fragment);
    }

    /**
     * Always opens a new page for adding a notification.
     */
    private void showNotify() {
        setNewPage(new AddNotifyFragment());        
    }

    /**
     * Sends the update request as a broadcast with the server version and update type. Unlike the
     * full update it shows no progress bar and gets no completion dialog here.
     */
    private void callUpdateService(int version, int type){
        Intent intent = new Intent(UpdateService.ACTION_UPDATE);
        intent.putExtra("version", version);
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }
    /**
     * The hardware menu key toggles the side pane like the toolbar button, and returning true
     * keeps the key from reaching the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {    
          if(mSplMenu.isOpen()){
              mSplMenu.closePane();
          }
          else{
              mSplMenu.openPane();
          }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
