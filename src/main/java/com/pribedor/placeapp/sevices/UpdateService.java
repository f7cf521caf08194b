/*
 * Keeps the app's local database tables in step with its web services, driven by broadcasts the
 * service sends to itself. A broadcast on ACTION_UPDATE names a feature in its "type" extra, and
 * the receiver starts that feature's first web request and records it as in flight. Each response
 * reaches onConnectionDone, which parses it and rewrites the matching tables in an AsyncTask on a
 * shared thread pool. The task's onPostExecute then either requests the next item of a walk over
 * categories or ends the feature by saving its version in SessionManager. Independent features are
 * tracked in mUpdating; the sub-updates that UPDATE_ALL fans out after configs and translations
 * are tracked in mUpdateAll. Errors in onConnectionError drop the matching entry, and a failed
 * sub-update aborts the whole UPDATE_ALL.
 */
package com.pribedor.placeapp.sevices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.AdsImageTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsSubThemesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsThemeTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AlertsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.CouponsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsHomeTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsNewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.GalleryCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.LanguagesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.MyContactsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.NewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.NotifyThemesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.PicturesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.PlaceEventsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.PlacesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreCountriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreSubCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ThemeCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ThemesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.VideosTableAdapter;
import com.pribedor.placeapp.controls.ws.AnnonceoWSControl;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.ConfigsWSControl;
import com.pribedor.placeapp.controls.ws.GetAlertDeviceWSControl;
import com.pribedor.placeapp.controls.ws.GetCouponsWSControl;
import com.pribedor.placeapp.controls.ws.GetEventCategoriesWSControl;
import com.pribedor.placeapp.controls.ws.GetEventsHomeWSControl;
import com.pribedor.placeapp.controls.ws.GetEventsLanguageWSControl;
import com.pribedor.placeapp.controls.ws.GetLanguageDeviceWSControl;
import com.pribedor.placeapp.controls.ws.GetNewsWSControl;
import com.pribedor.placeapp.controls.ws.GetPlaceEventsWSControl;
import com.pribedor.placeapp.controls.ws.GetPlaceWSControl;
import com.pribedor.placeapp.controls.ws.GetThemeCategoriesWSControl;
import com.pribedor.placeapp.controls.ws.GetThemesWSControl;
import com.pribedor.placeapp.controls.ws.GetVersionWSControl;
import com.pribedor.placeapp.controls.ws.GetVideosWSControl;
import com.pribedor.placeapp.controls.ws.HomeEventNewsWSControl;
import com.pribedor.placeapp.controls.ws.MyContactsWSControl;
import com.pribedor.placeapp.controls.ws.NotifyWSControl;
import com.pribedor.placeapp.controls.ws.PicturesWSControl;
import com.pribedor.placeapp.controls.ws.StoreWSControl;
import com.pribedor.placeapp.controls.ws.TranslationsWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.AdsImage;
import com.pribedor.placeapp.objects.AdsItem;
import com.pribedor.placeapp.objects.AlertSetting;
import com.pribedor.placeapp.objects.Country;
import com.pribedor.placeapp.objects.Coupon;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.objects.EventNews;
import com.pribedor.placeapp.objects.GalleryCategory;
import com.pribedor.placeapp.objects.IPair;
import com.pribedor.placeapp.objects.Language;
import com.pribedor.placeapp.objects.MyContact;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.objects.NotifyTheme;
import com.pribedor.placeapp.objects.Picture;
import com.pribedor.placeapp.objects.Place;
import com.pribedor.placeapp.objects.StoreCategory;
import com.pribedor.placeapp.objects.StoreItem;
import com.pribedor.placeapp.objects.StoreSubCategory;
import com.pribedor.placeapp.objects.SubTheme;
import com.pribedor.placeapp.objects.Theme;
import com.pribedor.placeapp.objects.ThemeCategory;
import com.pribedor.placeapp.objects.Translation;
import com.pribedor.placeapp.objects.Video;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The service is the listener of every web-service control it creates, so all responses and errors
 * of all features arrive in the same two callbacks. They are told apart by WebServiceFlag and, for
 * the three store flags, by the store id of the control that made the call.
 */
public class UpdateService extends Service implements WebServiceCommunicatorListener {

	public static final String TAG = "UPDATE_SERVICE";

	/**
	 * These values double as the keys of mUpdating and mUpdateAll, and the rest of the class refers
	 * to those keys by these names.
	 */
	public class UpdateType {
		/**
		 * RELOAD is also the receiver's default when an intent carries no "type" extra, so a bare
		 * ACTION_UPDATE broadcast rereads the flags and ids and cancels every request.
		 */
		public static final int RELOAD = -1;
		/**
		 * UPDATE_ALL is held in mUpdating. The five sub-updates that updateAll starts after it
		 * (MYAPPS, CART, NOTIFY, SETTINGS, HOME) are held in mUpdateAll instead, and they store no
		 * version of their own.
		 */
		public static final int UPDATE_ALL = 0;
		public static final int UPDATE_STORE1 = 1;
		public static final int UPDATE_STORE2 = 2;
		public static final int UPDATE_STORE3 = 3;
		public static final int UPDATE_HOME = 4;
		public static final int UPDATE_EVENT = 5;
		public static final int UPDATE_NEWS = 6;
		public static final int UPDATE_PICTURES = 7;
		public static final int UPDATE_MYCONTACTS = 8;
		public static final int UPDATE_MYVIDEOS = 9;
		public static final int UPDATE_MYPLACES = 10;
		public static final int UPDATE_MYCOUPONS = 11;
		public static final int UPDATE_ANNONCEO = 12;
		public static final int UPDATE_MYAPPS = 13;
		public static final int UPDATE_CART = 14;
		public static final int UPDATE_NOTIFY = 15;
		public static final int UPDATE_SETTINGS = 16;
		public static final int UPDATE_ALERT = 17;
	}

	/**
	 * The one action the receiver listens for. It carries "type", an optional "version" and an
	 * optional "reload", and updateAll also sends it to start the sub-updates.
	 */
	public static final String ACTION_UPDATE = "com.lanlenex.sevices.UpdateService";
	/**
	 * Sent with no extra when UPDATE_ALL succeeds, and with "is_success" set to false when any
	 * sub-update of it fails.
	 */
	public static final String ACTION_UPDATE_ALL_COMPLETED = "com.lanlenex.sevices.UpdateService.UpdateAllCompleted";
	/**
	 * Sent once translations are stored, before updateAll starts the sub-updates, so listeners can
	 * refresh texts before the rest of the data arrives.
	 */
	public static final String ACTION_UPDATE_CONFIGS_TRANSLATION_COMPLETE = "com.lanlenex.sevices.UpdateConfigsTranslationComplete";

	/**
	 * Source of the language, app code and device id passed to requests, and the place where each
	 * feature's version is written when its update ends.
	 */
	private SessionManager mSessionManager;

	/**
	 * Each store control is bound to one store id. That id is how a store response or error is
	 * routed back to store 1, 2 or 3.
	 */
	private StoreWSControl mWSStore1, mWSStore2, mWSStore3;
	private ConfigsWSControl mWSConfigs;
	private ConfigsTableAdapter mTAConfigs;
	private TranslationsWSControl mWSTranslations;
	private TranslationsTableAdapter mTAtranslations;
	private GetNewsWSControl mWSGetNews;
	private NewsTableAdapter mTANewsHome;
	private GetEventsHomeWSControl mWSGetEventsHome;
	private EventsHomeTableAdapter mTAEventsHome;
	private GetNewsWSControl mWSGetNewsHome;
	private EventsNewsTableAdapter mTASliderHome;
	private HomeEventNewsWSControl mWSGetEventsNewsHome;
	private GetEventCategoriesWSControl mWSGetEventCategories;
	private EventCategoryTableAdapter mTAEventCategories;
	private GetEventsLanguageWSControl mWSGetEvents;
	private EventsTableAdapter mTAEvents;
	private MyContactsTableAdapter mTAMyContacts;
	private PicturesTableAdapter mTAPictures;
	private PicturesWSControl mWSGetPictures;
	private MyContactsWSControl mWSGetContacts;
	private VideosTableAdapter mTAMyVideos;
	private GetVideosWSControl mWSGetVideos;
	private PlacesTableAdapter mTAMyPlaces;
	private GetPlaceWSControl mWSGetPlaces;
	private PlaceEventsTableAdapter mTAPlaceEvent;
	private GetPlaceEventsWSControl mWSGetPlaceEvent;
	private CouponsTableAdapter mTACoupons;
	private GetCouponsWSControl mWSGetCoupons;
	private ThemesTableAdapter mTAThemes;
	private ThemeCategoriesTableAdapter mTAThemeCategories;
	private GetThemeCategoriesWSControl mWSGetThemeCates;
	private GetThemesWSControl mWSGetThemes;
	private NotifyThemesTableAdapter mTANotify;
	private NotifyWSControl mWSGetNotify;
	private AdsSubThemesTableAdapter mTAAdsSubTheme;
	private AdsThemeTableAdapter mTAAdsTheme;
	private AdsTableAdapter mTAAds;
	private AdsImageTableAdapter mTAImageAds;
	private AlertsTableAdapter mTAAlert;
	private LanguagesTableAdapter mTALanguage;

	HashMap<String, Integer> mAllVersion;

	/**
	 * Starts true, and only updateAll sets it to false. Until then, a sub-update that finishes on
	 * its own reaches the failure branch of checkToFinishUpdateAll.
	 */
	private boolean isFail = true;

	/**
	 * Maps an UpdateType to the UpdateBean of the run in flight. Its presence blocks a second
	 * start of the same type. On success the bean's version is saved before the key is removed,
	 * and an error or cancelAll removes it without saving.
	 */
	private Map<Integer, UpdateBean> mUpdating = new LinkedHashMap<Integer, UpdateBean>();
	/**
	 * The UPDATE_ALL sub-updates still running. UPDATE_ALL can finish only once this set is empty.
	 */
	private Set<Integer> mUpdateAll = new LinkedHashSet<Integer>();

	/**
	 * The order matters. The table adapters must exist before reloadIsShowParam and
	 * reloadSomeParam read mTAConfigs. The store ids those two set, and mExecutor, must be ready
	 * before createWebServiceController hands them to the controls. Registering the receiver first
	 * is harmless because broadcasts are delivered on the main thread, only after onCreate
	 * returns.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// Core size is CPU_COUNT + 1 and the maximum is CPU_COUNT * 2 + 1. Threads above the core
		// count start only once the 1000-slot queue is full. With 4 cores that gives 5 core
		// threads and up to 9 in total, and tasks are rejected beyond 9 running plus 1000 queued.
		// The 1800 second keep-alive applies to the core threads too, so an idle pool, such as
		// the one of a destroyed service, ends its threads.
		mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
				1800, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
						MAXSIZE_OF_QUEUE));
		((ThreadPoolExecutor) mExecutor).allowCoreThreadTimeOut(true);
		// From API 33 the flag argument is available, and RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app, such as the ones updateAll sends. Older releases take the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, new IntentFilter(ACTION_UPDATE),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(ACTION_UPDATE));
		}
		createTableAdapter();
		reloadIsShowParam();
		reloadSomeParam();
		createWebServiceController();
	}

	/**
	 * Store ids fall back to "0", but a non-numeric stored value makes parseInt throw. mFunSpotId
	 * and mArticleID read the same "articleid" key, but only mArticleID has a "0" fallback. That
	 * is why the receiver checks mFunSpotId for null before the news and coupon requests.
	 */
	private void reloadSomeParam() {
		mStore1ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
		mStore2ID = Integer.parseInt(mTAConfigs.getConfig("StoreId2", "0"));
		mStore3ID = Integer.parseInt(mTAConfigs.getConfig("StoreId3", "0"));
		mFunSpotId = mTAConfigs.getConfig("articleid");
		mArticleID = mTAConfigs.getConfig("articleid", "0");
	}

	/**
	 * Builds one adapter per local table, all bound to this service as Context. The SessionManager
	 * is created here too, so this must run before anything reads session values.
	 */
	private void createTableAdapter() {
		mSessionManager = new SessionManager(this);
		mTAConfigs = new ConfigsTableAdapter(this);
		mTAtranslations = new TranslationsTableAdapter(this);

		mTACategories = new StoreCategoriesTableAdapter(this);
		mTASubCategories = new StoreSubCategoriesTableAdapter(this);
		mTAItems = new StoreItemsTableAdapter(this);
		mTANewsHome = new NewsTableAdapter(this);
		mTASliderHome = new EventsNewsTableAdapter(this);
		mTAEventsHome = new EventsHomeTableAdapter(this);
		mTAEventCategories = new EventCategoryTableAdapter(this);
		mTAGalleryCategories = new GalleryCategoriesTableAdapter(this);
		mTAMyContacts = new MyContactsTableAdapter(this);
		mTAPictures = new PicturesTableAdapter(this);
		mTAMyVideos = new VideosTableAdapter(this);
		mTAMyPlaces = new PlacesTableAdapter(this);
		mTACoupons = new CouponsTableAdapter(this);
		mTAThemeCategories = new ThemeCategoriesTableAdapter(this);
		mTAThemes = new ThemesTableAdapter(this);
		mTAStoreCountries = new StoreCountriesTableAdapter(this);
		mTANotify = new NotifyThemesTableAdapter(this);
		mTAAdsSubTheme = new AdsSubThemesTableAdapter(this);
		mTAAdsTheme = new AdsThemeTableAdapter(this);
		mTAAds = new AdsTableAdapter(this);
		mTAAlert = new AlertsTableAdapter(this);
		mTALanguage = new LanguagesTableAdapter(this);

		mTAEvents = new EventsTableAdapter(this);
		mTAPlaceEvent = new PlaceEventsTableAdapter(this);
		mTAImageAds = new AdsImageTableAdapter(this);
	}

	/**
	 * Every control gets the service as both Context and listener and shares mExecutor. Only the
	 * three store controls get an id here; the cart control takes its store id on each
	 * getCountries call. Ids changed later by RELOAD reach the store controls only when the
	 * receiver calls setStoreId again.
	 */
	private void createWebServiceController() {
		mWSStore1 = new StoreWSControl(this, this);
		mWSStore1.setStoreId(mStore1ID);
		mWSStore1.setExecutor(mExecutor);

		mCartWSControl = new StoreWSControl(this, this);
		mCartWSControl.setExecutor(mExecutor);

		mWSStore2 = new StoreWSControl(this, this);
		mWSStore2.setStoreId(mStore2ID);
		mWSStore2.setExecutor(mExecutor);

		mWSStore3 = new StoreWSControl(this, this);
		mWSStore3.setStoreId(mStore3ID);
		mWSStore3.setExecutor(mExecutor);

		mWSConfigs = new ConfigsWSControl(this, this);
		mWSConfigs.setExecutor(mExecutor);

		mWSTranslations = new TranslationsWSControl(this, this);
		mWSTranslations.setExecutor(mExecutor);

		mWSGetNews = new GetNewsWSControl(this, this);
		mWSGetNews.setExecutor(mExecutor);

		mWSGetNewsHome = new GetNewsWSControl(this, this);
		mWSGetNewsHome.setExecutor(mExecutor);

		mWSGetEventsNewsHome = new HomeEventNewsWSControl(this, this);
		mWSGetEventsNewsHome.setExecutor(mExecutor);

		mWSGetEventsHome = new GetEventsHomeWSControl(this, this);
		mWSGetEventsHome.setExecutor(mExecutor);

		mWSGetEventCategories = new GetEventCategoriesWSControl(this, this);
		mWSGetEventCategories.setExecutor(mExecutor);

		mWSGetContacts = new MyContactsWSControl(this, this);
		mWSGetContacts.setExecutor(mExecutor);

		mWSGetPictures = new PicturesWSControl(this, this);
		mWSGetPictures.setExecutor(mExecutor);

		mWSGetVideos = new GetVideosWSControl(this, this);
		mWSGetVideos.setExecutor(mExecutor);

		mWSGetPlaces = new GetPlaceWSControl(this, this);
		mWSGetPlaces.setExecutor(mExecutor);

		mWSGetCoupons = new GetCouponsWSControl(this, this);
		mWSGetCoupons.setExecutor(mExecutor);

		mWSGetThemeCates = new GetThemeCategoriesWSControl(this, this);
		mWSGetThemeCates.setExecutor(mExecutor);

		mWSGetThemes = new GetThemesWSControl(this, this);
		mWSGetThemes.setExecutor(mExecutor);

		mWSGetNotify = new NotifyWSControl(this, this);
		mWSGetNotify.setExecutor(mExecutor);

		mWSGetAds = new AnnonceoWSControl(this, this);
		mWSGetAds.setExecutor(mExecutor);

		mWsGetAlertDevice = new GetAlertDeviceWSControl(this, this);
		mWsGetAlertDevice.setExecutor(mExecutor);

		mWSGetLanguage = new GetLanguageDeviceWSControl(this, this);
		mWSGetLanguage.setExecutor(mExecutor);

		mWSGetEvents = new GetEventsLanguageWSControl(this, this);
		mWSGetEvents.setExecutor(mExecutor);
		
		mWSGetPlaceEvent = new GetPlaceEventsWSControl(this, this);
		mWSGetPlaceEvent.setExecutor(mExecutor);

		mWSGetVersion = new GetVersionWSControl(this, this);
		mWSGetVersion.setExecutor(mExecutor);
	}

	/**
	 * Each flag mirrors one configuration value. They are refreshed in onCreate, on RELOAD and in
	 * updateAll, and the receiver reads them to decide whether a feature is fetched at all.
	 */
	private boolean isShowStore1, isShowStore2, isShowStore3;
	private boolean isShowEvent, isShowNews, isShowPicture, isShowMyContact,
			isShowMyVideo, isShowMyPlace, isShowMyCoupon, isShowMyApps,
			isShowAnnonceo, isShowCart, isShowNotify;

	/**
	 * Store responses are routed by comparing the control's id with these in order 1, 2, 3, so the
	 * first match wins. For example, if StoreId1 and StoreId2 are both "0", a store-2 response is
	 * handled as store 1.
	 */
	private int mStore1ID, mStore2ID, mStore3ID;
	private String mFunSpotId;
	private String mArticleID;
	private StoreWSControl mCartWSControl;
	private StoreCountriesTableAdapter mTAStoreCountries;

	/**
	 * Work never starts from a start intent; the intent is ignored. START_NOT_STICKY tells the
	 * system not to recreate the service after killing it for memory.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	/**
	 * Only the exact string "true" turns a feature on; a missing value or any other text leaves it
	 * off. isShowMyApps is set to false here rather than read from configuration.
	 */
	private void reloadIsShowParam() {
		isShowStore1 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag"));
		isShowStore2 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag2"));
		isShowStore3 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag3"));
		isShowEvent = "true".equals(mTAConfigs.getConfig("PlaceIsShowEvent"));
		isShowNews = "true".equals(mTAConfigs.getConfig("PlaceIsShowNews"));
		isShowPicture = "true".equals(mTAConfigs.getConfig("PlaceIsGallery"));
		isShowMyContact = "true".equals(mTAConfigs
				.getConfig("PlaceIsMyContact"));
		isShowMyVideo = "true".equals(mTAConfigs.getConfig("PlaceIsShowVideo"));
		isShowMyCoupon = "true".equals(mTAConfigs
				.getConfig("PlaceIsShowCoupon"));
		isShowMyPlace = "true".equals(mTAConfigs.getConfig("PlaceIsShowPlace"));
		isShowAnnonceo = "true".equals(mTAConfigs
				.getConfig("PlaceIsShowAnnonce"));
		isShowMyApps = false;
		isShowCart = "true".equals(mTAConfigs.getConfig("PlaceIsMCom"));
		isShowNotify = "true".equals(mTAConfigs.getConfig("PlaceIsNotify"));
	}

	/**
	 * Returns the id of the first store, in order 1, 2, 3, whose MagasinTypeId is 10 or 11, and 0
	 * when none matches. A missing type falls back to "1" and so never matches. Example: type1
	 * "3", type2 "11" and StoreId2 "42" give 42. Non-numeric values make the parse calls throw.
	 */
	private long getStoreId() {
		int magasin = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId1",
				"1"));
		if (magasin == 10 || magasin == 11)
			return Long.parseLong(mTAConfigs.getConfig("StoreId1", "0"));

		magasin = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId2", "1"));
		if (magasin == 10 || magasin == 11)
			return Long.parseLong(mTAConfigs.getConfig("StoreId2", "0"));

		magasin = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId3", "1"));
		if (magasin == 10 || magasin == 11)
			return Long.parseLong(mTAConfigs.getConfig("StoreId3", "0"));

		return 0;
	}

	/**
	 * Opening a connection needs no bookkeeping; only the end of a request changes state.
	 */
	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
	}

	/**
	 * Shared by all web-service controls and by the parsing AsyncTasks, so network calls and
	 * database writes of different features use the same bounded pool.
	 */
	private Executor mExecutor;

	/**
	 * Failures fall into two groups. A feature held in mUpdating only loses its key, so no version
	 * is saved and a later broadcast may start it again. A sub-update held in mUpdateAll also sets
	 * isFail and calls checkToFinishUpdateAll, which abandons the whole UPDATE_ALL and broadcasts
	 * failure.
	 */
	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag,
			String error) {
		Log.d(TAG, wsControl.toString() + " - " + flag);

		switch (flag) {
		// A config or translation failure drops UPDATE_ALL before updateAll has run, and no
		// completion broadcast is sent from this branch.
		case GET_CONFIG:
		case GET_CONFIG_LANGUAGE:
		case GET_TRANSLATION:
			mUpdating.remove(UpdateType.UPDATE_ALL);
			Log.i(TAG, "Fail UpdateAll");
			break;
		case GET_STORE_CATEGORY:
		case GET_STORE_SUB_CATEGORY:
		case GET_STORE_ITEM:
			// A store id that matches none of the three leaves mUpdating unchanged.
			int storeId = ((StoreWSControl) wsControl).getStoreId();
			if (storeId == mStore1ID) {
				mUpdating.remove(UpdateType.UPDATE_STORE1);
				Log.i(TAG, "Fail Update Store1");
			} else if (storeId == mStore2ID) {
				mUpdating.remove(UpdateType.UPDATE_STORE2);
				Log.i(TAG, "Fail Update Store2");
			} else if (storeId == mStore3ID) {
				mUpdating.remove(UpdateType.UPDATE_STORE3);
				Log.i(TAG, "Fail Update Store3");
			}
			break;
		// The receiver issues only one of these three home requests per run, so any of their
		// errors ends UPDATE_HOME.
		case GET_EVENT_HOME:
		case GET_NEWS_HOME:
		case GET_EVENT_NEWS_HOME:
			mUpdateAll.remove(UpdateType.UPDATE_HOME);
			isFail = true;
			Log.i(TAG, "Fail Update Home");
			checkToFinishUpdateAll();
			break;
		case GET_EVENT_CATEGORY:
		case GET_EVENT_LANGUAGE:
			mUpdating.remove(UpdateType.UPDATE_EVENT);
			Log.i(TAG, "Fail Update Event");
			break;
		case GET_NEWS:
			mUpdating.remove(UpdateType.UPDATE_NEWS);
			Log.i(TAG, "Fail Update New");
			break;
		case GET_PICTURE:
		case GET_GALLERY_CATS:
		case GET_GALLERY_ITEMS:
			mUpdating.remove(UpdateType.UPDATE_PICTURES);
			Log.i(TAG, "Fail Update Picture");
			break;
		// Unlike the other branches, this one logs nothing.
		case GET_MY_CONTACTS:
			mUpdating.remove(UpdateType.UPDATE_MYCONTACTS);
			break;
		case GET_VIDEO:
			mUpdating.remove(UpdateType.UPDATE_MYVIDEOS);
			Log.i(TAG, "Fail Update Videos");
			break;
		case GET_PLACE:
		case GET_EVENT:
			mUpdating.remove(UpdateType.UPDATE_MYPLACES);
			Log.i(TAG, "Fail Update Place");
			break;
		case GET_COUPON:
			mUpdating.remove(UpdateType.UPDATE_MYCOUPONS);
			Log.i(TAG, "Fail Update Coupon");
			break;
		// The country list is the cart sub-update of UPDATE_ALL, so its failure goes through
		// isFail like the other mUpdateAll entries.
		case GET_COUNTRY:
			mUpdateAll.remove(UpdateType.UPDATE_CART);
			isFail = true;
			checkToFinishUpdateAll();
			Log.i(TAG, "Fail Update Cart");
			break;
		case GET_ALL_THEME:
			mUpdateAll.remove(UpdateType.UPDATE_MYAPPS);
			isFail = true;
			checkToFinishUpdateAll();
			Log.i(TAG, "Fail Update MyApps");
			break;
		// A failure at either level of the category-by-category theme walk ends MyApps the same
		// way as the single all-themes request above.
		case GET_THEME:
		case GET_THEME_CATEGORY:
			mUpdateAll.remove(UpdateType.UPDATE_MYAPPS);
			isFail = true;
			checkToFinishUpdateAll();
			Log.i(TAG, "Fail Update MyApps");
			break;
		case GET_NOTIFY_THEMES:
			mUpdateAll.remove(UpdateType.UPDATE_NOTIFY);
			isFail = true;
			Log.i(TAG, "Fail Update Notify");
			checkToFinishUpdateAll();
			break;
		// A failure at any of the four levels of the ads walk stops the whole walk, and
		// UPDATE_ANNONCEO is dropped without saving a version.
		case GET_ADS_THEMS:
		case GET_ADS_SUBTHEMES:
		case GET_ADS_LIST:
		case GET_ADS_IMAGES:
			mUpdating.remove(UpdateType.UPDATE_ANNONCEO);
			Log.i(TAG, "Fail Update Annonceo");
			break;
		case GET_LANGUAGE:
			mUpdateAll.remove(UpdateType.UPDATE_SETTINGS);
			isFail = true;
			Log.i(TAG, "Fail Update Setting");
			checkToFinishUpdateAll();
			break;
		case GET_ALERT_SETTINGS:
			mUpdating.remove(UpdateType.UPDATE_ALERT);
			Log.i(TAG, "Fail Update Alert");
			break;

		default:
			break;
		}
	}

	/**
	 * The flag chooses an AsyncTask. Its doInBackground parses the raw response (params[0]) and
	 * rewrites tables off the main thread; its onPostExecute runs on the main thread, updates
	 * mUpdating, mUpdateAll and the walk indices, and issues the next request. Because the next
	 * request of a walk is only sent from onPostExecute, the index a later doInBackground reads is
	 * stable while it runs. A flag with no case leaves task null and drops the response.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag,
			String response) {

		AsyncTask<String, Void, Void> task = null;

		switch (flag) {

		// First step of UPDATE_ALL. The configs are stored as key/value pairs before the
		// translation request is sent, so everything read from mTAConfigs afterwards sees the new
		// values.
		case GET_CONFIG_LANGUAGE:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<IPair> data = mWSConfigs.parseConfigs(params[0]);
					for (IPair iPair : data) {
						mTAConfigs.addConfig((String) iPair.getFirstItem(),
								(String) iPair.getSecondItem());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mWSTranslations.getTranslation(
							mSessionManager.getLanguage("fr"), "fr");
					Log.i(TAG, "Finish Update Config");
				}
			};
			break;
		// Second step of UPDATE_ALL. All translations are cleared and rewritten. onPostExecute
		// announces them and then calls updateAll, which rereads the flags from the configs just
		// stored before fanning out.
		case GET_TRANSLATION:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Translation> translations = mWSTranslations
							.parseTranslations(params[0]);
					mTAtranslations.clearTranslations();
					for (Translation translation : translations) {
						mTAtranslations.addTranslation(translation.getID(),
								translation.getName(), translation.getValue());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					Log.i(TAG, "Finish Update Translation");
					sendBroadcast(new Intent(
							ACTION_UPDATE_CONFIGS_TRANSLATION_COMPLETE));
					updateAll();
				}
			};
			break;
		// Start of a store walk: categories, then the sub-categories of each category, then the
		// items of each sub-category, and the version is saved once the last category is done.
		// Example with two categories, where the first has three sub-categories and the second
		// none: categories, sub(cat0), items(sub0), items(sub1), items(sub2), sub(cat1) returns
		// empty, the index passes the end and the version is saved. The clear here runs in the
		// callback itself, before the task.
		case GET_STORE_CATEGORY:
			int storeId = ((StoreWSControl) wsControl).getStoreId();
			mTACategories.clearStoreCategory(storeId);
			if (storeId == mStore1ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mStoreCategories1 = mWSStore1
								.parseStoreCategories(params[0]);
						for (StoreCategory category : mStoreCategories1) {
							mTACategories.addStoreCategory(category);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// -1 means no category yet; loadNextStore1Category adds one before use, so
						// the first request is for index 0.
						mLoadingCategory1 = -1;
						loadNextStore1Category();
					}

				};
			} else if (storeId == mStore2ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mStoreCategories2 = mWSStore2
								.parseStoreCategories(params[0]);
						for (StoreCategory category : mStoreCategories2) {
							mTACategories.addStoreCategory(category);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLoadingCategory2 = -1;
						loadNextStore2Category();
					}

				};
			} else if (storeId == mStore3ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mStoreCategories3 = mWSStore3
								.parseStoreCategories(params[0]);
						for (StoreCategory category : mStoreCategories3) {
							mTACategories.addStoreCategory(category);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLoadingCategory3 = -1;
						loadNextStore3Category();
					}

				};
			}
			break;
		// The cleared sub-categories belong to the category at mLoadingCategoryN, the one whose
		// request just answered. The parsed list replaces the stored list and becomes the list the
		// item step walks.
		case GET_STORE_SUB_CATEGORY:
			final int subCategoryStoreId = ((StoreWSControl) wsControl).getStoreId();
			if (subCategoryStoreId == mStore1ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mStoreSubCategories1 = mWSStore1
								.parseStoreSubCategories(params[0]);
						mTASubCategories
								.clearStoreSubCategory(
										mStore1ID,
										mStoreCategories1.get(
												mLoadingCategory1).getID());
						for (StoreSubCategory subCategory : mStoreSubCategories1) {
							mTASubCategories.addStoreSubCategory(subCategory);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLoadingSubCategory1 = -1;
						loadNextStore1SubCategory();
					}

				};
			} else if (subCategoryStoreId == mStore2ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mStoreSubCategories2 = mWSStore2
								.parseStoreSubCategories(params[0]);
						mTASubCategories
								.clearStoreSubCategory(
										mStore2ID,
										mStoreCategories2.get(
												mLoadingCategory2).getID());
						for (StoreSubCategory subCategory : mStoreSubCategories2) {
							mTASubCategories.addStoreSubCategory(subCategory);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLoadingSubCategory2 = -1;
						loadNextStore2SubCategory();
					}

				};
			} else if (subCategoryStoreId == mStore3ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mStoreSubCategories3 = mWSStore3
								.parseStoreSubCategories(params[0]);
						mTASubCategories
								.clearStoreSubCategory(
										mStore3ID,
										mStoreCategories3.get(
												mLoadingCategory3).getID());
						for (StoreSubCategory subCategory : mStoreSubCategories3) {
							mTASubCategories.addStoreSubCategory(subCategory);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLoadingSubCategory3 = -1;
						loadNextStore3SubCategory();
					}

				};
			}
			break;
		// Items are cleared for, and stamped with, the sub-category at mLoadingSubCategoryN and
		// the store's id, so each row is tied to its parent. The index is not reset here;
		// loadNext...SubCategory moves on from it.
		case GET_STORE_ITEM:
			final int itemStoreId = ((StoreWSControl) wsControl).getStoreId();
			if (itemStoreId == mStore1ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mTAItems.clearStoreItem(
								itemStoreId,
								mStoreSubCategories1.get(mLoadingSubCategory1)
										.getID());
						// Read once so every item of this response gets the same sub-category id.
						long subCatId = mStoreSubCategories1.get(
								mLoadingSubCategory1).getID();
						for (StoreItem storeItem : mWSStore1
								.parseStoreItem(params[0])) {
							storeItem.setSubCategoryID(subCatId);
							storeItem.setStoreID(mStore1ID);
							mTAItems.addStoreItem(storeItem);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						loadNextStore1SubCategory();
					}

				};
			} else if (itemStoreId == mStore2ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mTAItems.clearStoreItem(
								itemStoreId,
								mStoreSubCategories2.get(mLoadingSubCategory2)
										.getID());
						long subCatId = mStoreSubCategories2.get(
								mLoadingSubCategory2).getID();
						for (StoreItem storeItem : mWSStore2
								.parseStoreItem(params[0])) {
							storeItem.setSubCategoryID(subCatId);
							storeItem.setStoreID(mStore2ID);
							mTAItems.addStoreItem(storeItem);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						loadNextStore2SubCategory();
					}

				};
			} else if (itemStoreId == mStore3ID) {
				task = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						mTAItems.clearStoreItem(
								itemStoreId,
								mStoreSubCategories3.get(mLoadingSubCategory3)
										.getID());
						long subCatId = mStoreSubCategories3.get(
								mLoadingSubCategory3).getID();
						for (StoreItem storeItem : mWSStore3
								.parseStoreItem(params[0])) {
							storeItem.setSubCategoryID(subCatId);
							storeItem.setStoreID(mStore3ID);
							mTAItems.addStoreItem(storeItem);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						loadNextStore3SubCategory();
					}

				};
			}
			break;
		// The loop index is stored as each row's position, which keeps the server's order.
		// Finishing removes UPDATE_HOME from mUpdateAll and lets UPDATE_ALL check whether it is
		// done.
		case GET_EVENT_HOME:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					List<Event> mEvents = mWSGetEventsHome.parseEvents(
							params[0], true);
					mTAEventsHome.clearEvents();
					for (int i = 0; i < mEvents.size(); i++) {
						mTAEventsHome.addEvent(mEvents.get(i), i);
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_HOME);
					Log.i(TAG, "Finish Update Home");
					checkToFinishUpdateAll();
				}
			};

			break;
		// The home variant below writes through the same adapter and passes true where this passes
		// false.
		case GET_NEWS:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					List<News> mNewsList = mWSGetNews.parseNews(params[0]);
					mTANewsHome.clearNews(false);
					for (int i = 0; i < mNewsList.size(); i++) {
						mTANewsHome.addNew(mNewsList.get(i), i, false);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The version is saved only if the key is still present. If RELOAD cleared
					// mUpdating while the request was in flight, the data is still written but no
					// version is recorded. The other single-step features follow the same pattern.
					if (mUpdating.containsKey(UpdateType.UPDATE_NEWS))
						mSessionManager.setNewVersion(mUpdating.get(UpdateType.UPDATE_NEWS).version);
					mUpdating.remove(UpdateType.UPDATE_NEWS);
					Log.i(TAG, "Finish Update New");
				}
			};
			break;
		case GET_NEWS_HOME:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					List<News> newList = mWSGetNewsHome.parseNews(params[0]);
					mTANewsHome.clearNews(true);
					for (int i = 0; i < newList.size(); i++) {
						mTANewsHome.addNew(newList.get(i), i, true);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_HOME);
					Log.i(TAG, "Finish Update Home");
					checkToFinishUpdateAll();
				}
			};
			break;
		case GET_EVENT_NEWS_HOME:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					List<EventNews> mItems = mWSGetEventsNewsHome
							.parseEventNews(params[0]);
					mTASliderHome.clear();
					for (int i = 0; i < mItems.size(); i++) {
						mTASliderHome.addEvent(mItems.get(i), i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_HOME);
					Log.i(TAG, "Finish Update Home");
					checkToFinishUpdateAll();
				}
			};
			break;
		// Stores the category list that the per-category event requests walk. Resetting the index
		// to -1 lets loadNextEventCategory start at 0, and an empty list ends the event update at
		// once.
		case GET_EVENT_CATEGORY:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					mListEventCate = mWSGetEventCategories
							.parseEventCategories(params[0]);
					mTAEventCategories.clearEventCategories();
					for (int i = 0; i < mListEventCate.size(); i++) {
						mTAEventCategories.addEventCategory(
								mListEventCate.get(i), i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mLoadingEventCate = -1;
					loadNextEventCategory();
				}
			};
			break;
		// The category is the one at mLoadingEventCate, the one whose events were requested. Only
		// that category's events are cleared and rewritten.
		case GET_EVENT_LANGUAGE:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					EventCategory category = mListEventCate
							.get(mLoadingEventCate);
					List<Event> events = mWSGetEvents.parseEvents(params[0]);
					mTAEvents.clearEvents(category.getId());
					for (int i = 0; i < events.size(); i++) {
						mTAEvents.addEvent(events.get(i), category.getId(), i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadNextEventCategory();
				}
			};
			break;
		case GET_VIDEO:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Video> mLstVideo = mWSGetVideos
							.parseVideos(params[0]);
					mTAMyVideos.clearVideos();
					for (int i = 0; i < mLstVideo.size(); i++) {
						mTAMyVideos.addVideo(mLstVideo.get(i), i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mUpdating.containsKey(UpdateType.UPDATE_MYVIDEOS))
						mSessionManager.setVideoVersion(mUpdating.get(UpdateType.UPDATE_MYVIDEOS).version);
					mUpdating.remove(UpdateType.UPDATE_MYVIDEOS);
					Log.i(TAG, "Finish Update Videos");
				}
			};
			break;
		// The order counter keeps the parsed order as each contact's position.
		case GET_MY_CONTACTS:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					mTAMyContacts.clear();
					int order = 0;
					for (MyContact item : mWSGetContacts
							.parseContacts(params[0])) {
						mTAMyContacts.add(item, order);
						order++;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					Log.i(TAG, "Finish Update Contacts");
					if (mUpdating.containsKey(UpdateType.UPDATE_MYCONTACTS))
						mSessionManager.setMyContactVersion(mUpdating.get(UpdateType.UPDATE_MYCONTACTS).version);
					mUpdating.remove(UpdateType.UPDATE_MYCONTACTS);
				}
			};
			break;
		// Gallery "theme" mode, chosen in the receiver by PlaceIsGalleryTheme: the categories are
		// stored first, and then one picture request is sent per category.
		case GET_GALLERY_CATS:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					mListGalleryCate = mWSGetPictures.parseCategories(params[0]);
					mTAGalleryCategories.clear();
					for (GalleryCategory item : mListGalleryCate) {
						mTAGalleryCategories.add(item);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mLoadingGalleryCate = -1;
					loadNextGalleryItem();
				}
			};
			break;
		// Pictures are cleared per category and stamped with the current category's id and with
		// mFunSpotId parsed as a long.
		case GET_GALLERY_ITEMS:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Picture> pictures = mWSGetPictures.parsePicturesGallery(params[0]);
					GalleryCategory category = mListGalleryCate.get(mLoadingGalleryCate);
					mTAPictures.clearPictures(category.getId());
					for(Picture item : pictures) {
						item.setCatId(category.getId());
						item.setArticleID(Long.parseLong(mFunSpotId));
						mTAPictures.addPicture(item);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadNextGalleryItem();
				}
			};
			break;
		// Flat gallery mode: all pictures are cleared and replaced in a single response, and the
		// update ends here rather than in loadNextGalleryItem.
		case GET_PICTURE:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Picture> lst = mWSGetPictures
							.parsePictures(params[0]);
					mTAPictures.clearPictures();
					for (Picture item : lst) {
						mTAPictures.addPicture(item);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mUpdating.containsKey(UpdateType.UPDATE_PICTURES))
						mSessionManager
								.setGalleryVersion(mUpdating.get(UpdateType.UPDATE_PICTURES).version);
					mUpdating.remove(UpdateType.UPDATE_PICTURES);
					Log.i(TAG, "Finish Update Picture");
				}
			};
			break;
		// Coupons are cleared and stored under mArticleID, with their position taken from the
		// parsed order.
		case GET_COUPON:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Coupon> listCoupon = mWSGetCoupons
							.parseCoupons(params[0]);
					mTACoupons.clearCoupons(Long.parseLong(mArticleID));
					for (int i = 0; i < listCoupon.size(); i++) {
						Coupon item = listCoupon.get(i);
						mTACoupons.addCoupon(item,
								Long.parseLong(mArticleID), i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mUpdating.containsKey(UpdateType.UPDATE_MYCOUPONS))
						mSessionManager.setCouponVersion(mUpdating.get(UpdateType.UPDATE_MYCOUPONS).version);
					mUpdating.remove(UpdateType.UPDATE_MYCOUPONS);
					Log.i(TAG, "Finish Update Coupon");					
				}
			};
			break;
		case GET_PLACE:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Place> mLst = mWSGetPlaces.parsePlaces(params[0]);
					mTAMyPlaces.clearPlace();
					for (int i = 0; i < mLst.size(); i++) {
						Place item = mLst.get(i);
						mTAMyPlaces.addPlace(item, i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Places finish in two steps. UPDATE_MYPLACES stays set until the GET_EVENT
					// response arrives, and that is when the place version is saved.
					mWSGetPlaceEvent.getEvents(Long.parseLong(mArticleID), "fr");
				}
			};
			break;
		// Second and last step of the places update started by GET_PLACE. The events replace every
		// stored place event before the place version is saved.
		case GET_EVENT:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Event> listEvent = mWSGetEvents
							.parseEvents(params[0]);
					mTAPlaceEvent.clearEvents();
					for (int i = 0; i < listEvent.size(); i++) {
						Event item = listEvent.get(i);
						mTAPlaceEvent.addEvent(item, i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mUpdating.containsKey(UpdateType.UPDATE_MYPLACES))
						mSessionManager.setPlaceVersion(mUpdating.get(UpdateType.UPDATE_MYPLACES).version);
					mUpdating.remove(UpdateType.UPDATE_MYPLACES);
					Log.i(TAG, "Finish Update Place");					
				}
			};
			break;
		// Theme mode of MyApps: the category list is stored first and then walked by
		// loadNextThemeCategory, one themes request per category.
		case GET_THEME_CATEGORY:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					mListThemeCate = mWSGetThemeCates
							.parseThemeCategories(params[0]);
					mTAThemeCategories.clearThemeCategories();
					for (int i = 0; i < mListThemeCate.size(); i++) {
						mTAThemeCategories.addThemeCategory(
								mListThemeCate.get(i), i);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mLoadingThemeCate = -1;
					loadNextThemeCategory();
				}
			};
			break;
		// The order counter advances only when addTheme succeeds, so a failed row leaves no gap.
		// Example: A, B (fails), C get orders 0, 1, 1, and only A (0) and C (1) are stored.
		case GET_THEME:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {

					ThemeCategory category = mListThemeCate.get(mLoadingThemeCate);
					mTAThemes.clearThemes(category.getID());
					if (category != null) {
						ArrayList<Theme> listTheme = mWSGetThemes
								.parseTheme(params[0]);
						int orderapp = 0;
						for (Theme item : listTheme) {
							item.setThemeCategoryID(category.getID());
							item.setOrder(orderapp);
							try {
								mTAThemes.addTheme(item);
								orderapp++;
							} catch (Exception e) {
							}
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadNextThemeCategory();
				}
			};
			break;
		// All-themes mode of MyApps: every theme is stored with category id 0 and positions that
		// skip failed rows, as in the per-category case.
		case GET_ALL_THEME:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Theme> lstTheme = mWSGetThemes
							.parseTheme(params[0]);
					int orderAllTheme = 0;
					mTAThemes.clearThemes();
					for (Theme item : lstTheme) {
						item.setThemeCategoryID(0);
						item.setOrder(orderAllTheme);
						try {
							mTAThemes.addTheme(item);
							orderAllTheme++;
						} catch (Exception e) {
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_MYAPPS);
					Log.i(TAG, "Finish Update MyApps");
					checkToFinishUpdateAll();
				}
			};
			break;
		case GET_NOTIFY_THEMES:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					List<NotifyTheme> themes = mWSGetNotify.parseTheme(params[0]);
					mTANotify.clear();
					for (NotifyTheme item : themes) {
						mTANotify.addTheme(item);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_NOTIFY);
					Log.i(TAG, "Finish Update Notify");
					checkToFinishUpdateAll();
				}
			};
			break;
		// getStoreId() recomputes the cart store from configs on every call, the same way the
		// request chose it. The countries are stored under that id in parsed order.
		case GET_COUNTRY:
			task = new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Country> lstCountry = mWSStore1
							.parseStoreCountries(params[0]);
					mTAStoreCountries.clearStoreCountries(getStoreId());
					int orderCart = 0;
					for (Country country : lstCountry) {
						mTAStoreCountries.addCountry(country, getStoreId(),
								orderCart);
						orderCart++;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_CART);
					Log.i(TAG, "Finish Update Cart");
					checkToFinishUpdateAll();
				}
			};
			break;
		// Start of the four-level ads walk: themes, then the sub-themes of each theme, then the
		// ads of each sub-theme, then the images of each ad. Each level resets its child index to
		// -1, and a level that runs out calls its parent's loadNext.
		case GET_ADS_THEMS:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					mListThemeAds = AnnonceoWSControl.parseThemes(params[0]);
					mTAAdsTheme.clear();
					int orderThemeAds = 0;
					for (SubTheme t : mListThemeAds) {
						mTAAdsTheme.addTheme(t, orderThemeAds);
						orderThemeAds++;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mLoadingListThemeAds = -1;
					loadNextThemeAds();
				}
			};
			break;
		// The sub-themes are cleared and stored under the theme at mLoadingListThemeAds, the one
		// that was requested.
		case GET_ADS_SUBTHEMES:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					mListSubThemeAds = AnnonceoWSControl.parseSubThemes(params[0]);
					mTAAdsSubTheme.clear(mListThemeAds.get(mLoadingListThemeAds)
							.getID());
					int orderSubThemeAds = 0;
					for (SubTheme t : mListSubThemeAds) {
						mTAAdsSubTheme.addSubTheme(t,
								mListThemeAds.get(mLoadingListThemeAds)
										.getID(), orderSubThemeAds);
						orderSubThemeAds++;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mLoadingListSubThemeAds = -1;
					loadNextSubThemeAds();
				}
			};
			break;
		// The ads are cleared and stored under the current sub-theme, and the parsed list becomes
		// the list loadNextAds walks.
		case GET_ADS_LIST:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					mListAds = AnnonceoWSControl.parseAdsList(params[0]);
					mTAAds.clear(mListSubThemeAds.get(mLoadingListSubThemeAds)
							.getID());
					int orderAds = 0;
					for (AdsItem item : mListAds) {
						mTAAds.add(
								item,
								mListSubThemeAds.get(mLoadingListSubThemeAds)
										.getID(), orderAds);
						orderAds++;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mLoadingListAds = -1;
					loadNextAds();
				}
			};
			break;
		// The images belong to the ad at mLoadingListAds. Each response replaces that ad's images
		// only.
		case GET_ADS_IMAGES:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					List<AdsImage> images = AnnonceoWSControl
							.parseImage(params[0]);
					AdsItem curAdsItem = mListAds.get(mLoadingListAds);
					mTAImageAds.clear(curAdsItem.getId());
					for (AdsImage image : images) {
						mTAImageAds.add(image, curAdsItem.getId());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadNextAds();
				}
			};
			break;

		// A null parse result leaves the stored alerts as they were, and onPostExecute still saves
		// the alert version.
		case GET_ALERT_SETTINGS:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					ArrayList<AlertSetting> settings = GetAlertDeviceWSControl
							.parseAlertSettings(params[0]);
					if (settings != null) {
						mTAAlert.clearAlerts();
						for (int i = 0; i < settings.size(); i++) {
							mTAAlert.addAlert(settings.get(i), i);
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mUpdating.containsKey(UpdateType.UPDATE_ALERT))
						mSessionManager.setAlertVersion(mUpdating.get(UpdateType.UPDATE_ALERT).version);
					mUpdating.remove(UpdateType.UPDATE_ALERT);
					Log.i(TAG, "Finish Update Alert");
				}
			};
			break;
		// A null parse result keeps the stored languages. The settings sub-update ends either way.
		case GET_LANGUAGE:
			task = new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					ArrayList<Language> languages = mWSGetLanguage
							.parseLanguages(params[0]);
					if (languages != null) {
						mTALanguage.clearLanguages();
						for (int i = 0; i < languages.size(); i++) {
							Language language = languages.get(i);
							mTALanguage.addLanguage(language, i);
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mUpdateAll.remove(UpdateType.UPDATE_SETTINGS);
					Log.i(TAG, "Finish Update Setting");
					checkToFinishUpdateAll();
				}
			};
			break;
		default:
			break;
		}

		// With an executor on API 11 and later, parsing tasks of different features run in
		// parallel on the shared pool. Plain execute() is kept for older releases and for a null
		// executor.
		if (task != null) {
			if (Build.VERSION.SDK_INT >= 11) {
				if (mExecutor != null) {
					task.executeOnExecutor(mExecutor, response);
				} else {
					task.execute(response);
				}
			} else {
				task.execute(response);
			}
		}
	}

	/**
	 * Binding is not supported; clients drive the service only through ACTION_UPDATE broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The receiver registered in onCreate must be unregistered before the service goes away,
	 * otherwise Android reports a leaked receiver.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * onReceive runs on the main thread, the same thread as every onPostExecute, so mUpdating,
	 * mUpdateAll and the walk indices are only changed from one thread. Most branches follow one
	 * pattern: skip if already tracked, skip if the feature is off, send the first request, then
	 * record the type with the broadcast's version.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast without "version" records 0, and that 0 is what gets saved when the
			// update succeeds.
			int version = intent.getIntExtra("version", 0);

			int type = intent.getIntExtra("type", UpdateType.RELOAD);

			switch (type) {

			/**
			 * Reloading all data
			 */
			case UpdateType.RELOAD:
				// Flags and ids are reread before cancelling. cancelAll clears mUpdating but
				// leaves mUpdateAll and the walk indices as they are.
				reloadIsShowParam();
				reloadSomeParam();
				cancelAll();
				break;

			/**
			 * Update config/translation
			 */
			case UpdateType.UPDATE_ALL:
				// Starts the config, then translation, then sub-update sequence. The version
				// recorded here is saved as the app version only by checkToFinishUpdateAll.
				if (!mUpdating.containsKey(UpdateType.UPDATE_ALL)) {
					mWSConfigs.getConfigs(mSessionManager.getAppCode(),
							mSessionManager.getLanguage("fr"), "fr");
					mUpdating.put(UpdateType.UPDATE_ALL, new UpdateBean(UpdateType.UPDATE_ALL, version));
				}
				break;

			/**
			 * Update Store 1
			 */
			case UpdateType.UPDATE_STORE1:
				// The "reload" extra starts the chain even while UPDATE_STORE1 is present and
				// even when the store is hidden.
				if ((!mUpdating.containsKey(UpdateType.UPDATE_STORE1) && isShowStore1)
						|| intent.hasExtra("reload")) {
					// The id is set again because RELOAD may have changed mStore1ID since the
					// control was built.
					mWSStore1.setStoreId(mStore1ID);
					mWSStore1.getStoreCategory(mStore1ID,
							mSessionManager.getLanguage("fr"), "fr");
					mUpdating.put(UpdateType.UPDATE_STORE1, new UpdateBean(UpdateType.UPDATE_STORE1, version));
				}
				break;

			/**
			 * Update Store 2
			 */
			case UpdateType.UPDATE_STORE2:
				if ((!mUpdating.containsKey(UpdateType.UPDATE_STORE2) && isShowStore2)
						|| intent.hasExtra("reload")) {
					mWSStore2.setStoreId(mStore2ID);
					mWSStore2.getStoreCategory(mStore2ID,
							mSessionManager.getLanguage("fr"), "fr");
					mUpdating.put(UpdateType.UPDATE_STORE2, new UpdateBean(UpdateType.UPDATE_STORE2, version));
				}
				break;

			/**
			 * Update Store 3
			 */
			case UpdateType.UPDATE_STORE3:
				if ((!mUpdating.containsKey(UpdateType.UPDATE_STORE3) && isShowStore3)
						|| intent.hasExtra("reload")) {
					mWSStore3.setStoreId(mStore3ID);
					mWSStore3.getStoreCategory(mStore3ID,
							mSessionManager.getLanguage("fr"), "fr");
					mUpdating.put(UpdateType.UPDATE_STORE3, new UpdateBean(UpdateType.UPDATE_STORE3, version));
				}
				break;

			/**
			 * Update Home
			 */
			case UpdateType.UPDATE_HOME:
				// Home is tracked in mUpdateAll and has no version. PlaceHomeTypeId chooses one of
				// three requests. Any other value, or an active promotion, returns without adding
				// UPDATE_HOME, so home then cannot hold up UPDATE_ALL.
				if (!mUpdateAll.contains(UpdateType.UPDATE_HOME)) {
					// An active promotion replaces the home content
					if (isPubHome())
						return;

					if (showEventsHome())
						mWSGetEventsHome
								.getEvents(Long.parseLong(mArticleID), mSessionManager.getLanguage("fr"), 40);
					else if (showNewsHome())
						mWSGetNewsHome
								.getNewsHome(mArticleID, mSessionManager.getLanguage("fr"), 40);
					else if (showEventsNewsHome()) {
						mWSGetEventsNewsHome.getEventNews(mArticleID,
								mSessionManager.getLanguage("fr"), "fr");
					} else
						return;

					mUpdateAll.add(UpdateType.UPDATE_HOME);
				}
				break;

			/**
			 * Update event
			 */
			case UpdateType.UPDATE_EVENT:
				// The event update is a walk: the categories come first, and GET_EVENT_CATEGORY
				// then requests the events of each category in turn.
				if (!mUpdating.containsKey(UpdateType.UPDATE_EVENT)) {
					if (isShowEvent) {
						mWSGetEventCategories.getEventCategories(
								Long.parseLong(mArticleID), "fr", mSessionManager.getLanguage("fr"));
						mUpdating.put(UpdateType.UPDATE_EVENT, new UpdateBean(UpdateType.UPDATE_EVENT, version));
					}
				}
				break;

			/**
			 * Update News
			 */
			case UpdateType.UPDATE_NEWS:
				// News needs mFunSpotId. Without it nothing is requested and nothing is recorded,
				// so a later broadcast can try again.
				if (!mUpdating.containsKey(UpdateType.UPDATE_NEWS)) {
					if (isShowNews) {
						if (mFunSpotId != null) {
							mWSGetNews.getNews(mFunSpotId, "fr", mSessionManager.getLanguage("fr"));
							mUpdating.put(UpdateType.UPDATE_NEWS, new UpdateBean(UpdateType.UPDATE_NEWS, version));
						}
					}
				}
				break;

			/**
			 * Update pictures
			 */
			case UpdateType.UPDATE_PICTURES:
				// Theme mode fetches gallery categories and ends in loadNextGalleryItem; otherwise
				// one flat picture request ends in GET_PICTURE's onPostExecute. Both record
				// UPDATE_PICTURES.
				if (!mUpdating.containsKey(UpdateType.UPDATE_PICTURES)) {
					if (isShowPicture) {
						final String IS_THEME = "true";
						String isTheme = mTAConfigs.getConfig("PlaceIsGalleryTheme");
						
						if(IS_THEME.equals(isTheme)) {
							mWSGetPictures.getCategories(mFunSpotId, "fr");
						} else {
							mWSGetPictures.getPictures(mArticleID, "fr");
						}
						
						mUpdating.put(UpdateType.UPDATE_PICTURES, new UpdateBean(UpdateType.UPDATE_PICTURES, version));

					}
				}
				break;

			/**
			 * Update myContacts
			 */
			case UpdateType.UPDATE_MYCONTACTS:
				if (!mUpdating.containsKey(UpdateType.UPDATE_MYCONTACTS)) {
					if (isShowMyContact) {
						mWSGetContacts.getContacts(mFunSpotId,
								mSessionManager.getAppCode(), "fr");
						mUpdating.put(UpdateType.UPDATE_MYCONTACTS, new UpdateBean(UpdateType.UPDATE_MYCONTACTS, version));

					}
				}
				break;

			/**
			 * Update videos
			 */
			case UpdateType.UPDATE_MYVIDEOS:
				if (!mUpdating.containsKey(UpdateType.UPDATE_MYVIDEOS)) {
					if (isShowMyVideo) {
						mWSGetVideos.getVideos(mFunSpotId, "fr");
						mUpdating.put(UpdateType.UPDATE_MYVIDEOS, new UpdateBean(UpdateType.UPDATE_MYVIDEOS, version));

					}
				}
				break;

			/**
			 * Update my places
			 */
			case UpdateType.UPDATE_MYPLACES:
				// Places finish in two requests, places and then place events, and the version is
				// recorded here for the second one.
				if (!mUpdating.containsKey(UpdateType.UPDATE_MYPLACES)) {
					if (isShowMyPlace) {
						mWSGetPlaces.getPlace(mSessionManager.getAppCode(),
								mSessionManager.getLanguage("fr"), "fr");
						mUpdating.put(UpdateType.UPDATE_MYPLACES, new UpdateBean(UpdateType.UPDATE_MYPLACES, version));

					}
				}
				break;

			/**
			 * Update my coupons
			 */
			case UpdateType.UPDATE_MYCOUPONS:
				// The null check is on mFunSpotId, while the request parses mArticleID; both come
				// from the "articleid" key.
				if (!mUpdating.containsKey(UpdateType.UPDATE_MYCOUPONS)) {
					if (isShowMyCoupon) {
						if (mFunSpotId != null) {
							mWSGetCoupons.getCoupons(
									Long.parseLong(mArticleID), "fr");
							mUpdating.put(UpdateType.UPDATE_MYCOUPONS, new UpdateBean(UpdateType.UPDATE_MYCOUPONS, version));
						}
					}
				}
				break;

			/**
			 * Update Annonceo
			 */
			case UpdateType.UPDATE_ANNONCEO:
				if (!mUpdating.containsKey(UpdateType.UPDATE_ANNONCEO)) {
					if (isShowAnnonceo) {
						mWSGetAds.getThemeList(
								"00000000-0000-0000-0000-000000000000",
								mSessionManager.getLanguage("fr"), "fr");
						mUpdating.put(UpdateType.UPDATE_ANNONCEO, new UpdateBean(UpdateType.UPDATE_ANNONCEO, version));
					}
				}
				break;

			/**
			 * Update MyApps
			 */
			case UpdateType.UPDATE_MYAPPS:
				// With PlaceAppIsChooseTheme, categories are fetched and walked one by one;
				// otherwise all themes come in a single request. Either way MyApps joins
				// mUpdateAll.
				if (!mUpdateAll.contains(UpdateType.UPDATE_MYAPPS)) {
					if (isShowMyApps) {
						if (PlaceAppIsChooseTheme()) {
							mWSGetThemeCates.getThemeCategories(
									"00000000-0000-0000-0000-000000000000",
									mSessionManager.getLanguage("fr"), "fr");
							mUpdateAll.add(UpdateType.UPDATE_MYAPPS);
						} else {
							mWSGetThemes.getThemes(
									mSessionManager.getAppCode(),
									"00000000-0000-0000-0000-000000000000",
									"fr");
							mUpdateAll.add(UpdateType.UPDATE_MYAPPS);
						}
					}
				}
				break;

			/**
			 * Update cart
			 */
			case UpdateType.UPDATE_CART:
				// The cart store is chosen by getStoreId(), and GET_COUNTRY stores the countries
				// under the same computed id.
				if (!mUpdateAll.contains(UpdateType.UPDATE_CART)) {
					if (isShowCart) {
						mCartWSControl.getCountries(
								"00000000-0000-0000-0000-000000000000",
								getStoreId(),
								mSessionManager.getLanguage("fr"), "fr");
						mUpdateAll.add(UpdateType.UPDATE_CART);
					}
				}
				break;

			/**
			 * Update notify
			 */
			case UpdateType.UPDATE_NOTIFY:
				if (!mUpdateAll.contains(UpdateType.UPDATE_NOTIFY)) {
					if (isShowNotify) {
						mWSGetNotify.getThemeList(mArticleID, mSessionManager.getLanguage("fr"), "fr");
						mUpdateAll.add(UpdateType.UPDATE_NOTIFY);
					}
				}
				break;

			/**
			 * Update setting
			 */
			case UpdateType.UPDATE_SETTINGS:
				// Settings has no feature flag, so it is requested on every UPDATE_ALL. It is
				// therefore always one of the sub-updates that updateAll starts.
				if (!mUpdateAll.contains(UpdateType.UPDATE_SETTINGS)) {
					mWSGetLanguage.getLanguage(mSessionManager.getAppCode(),
							"fr");
					mUpdateAll.add(UpdateType.UPDATE_SETTINGS);
				}
				break;

			/**
			 * Update alert
			 */
			case UpdateType.UPDATE_ALERT:
				// Alerts need a non-empty device id. Without one nothing is requested or recorded.
				if (!mUpdating.containsKey(UpdateType.UPDATE_ALERT)) {
					String deviceId = mSessionManager.getDeviceID();
					if(deviceId != null && deviceId.length() > 0) {
						mWsGetAlertDevice.getAlertDevice(mSessionManager.getAppCode(),
								deviceId, "fr", mSessionManager.getLanguage("fr"));
						mUpdating.put(UpdateType.UPDATE_ALERT, new UpdateBean(UpdateType.UPDATE_ALERT, version));
					}
				}
				break;
			}
		}

		// These helpers read mTAConfigs on every call, so they see configs stored by the latest
		// UPDATE_ALL without waiting for a RELOAD.
		private boolean PlaceAppIsChooseTheme() {
			return "true".equals(mTAConfigs.getConfig("PlaceAppIsChooseTheme"));
		}

		private boolean showNewsHome() {
			return "NW".equals(
					mTAConfigs.getConfig("PlaceHomeTypeId"));
		}

		private boolean showEventsHome() {
			return "EV".equals(
					mTAConfigs.getConfig("PlaceHomeTypeId"));
		}

		private boolean showEventsNewsHome() {
			return "SL".equals(
					mTAConfigs.getConfig("PlaceHomeTypeId"));
		}

		// A promotion is active only when PlaceIsPub is "true", a positive start date has been
		// reached, and either no end is set (end below 1) or the end is not yet past. Example:
		// start 1000, end 0 and now 2000 give true; start 1000, end 1500 and now 2000 give false.
		private boolean isPubHome() {
			if (!"true".equals(mTAConfigs.getConfig("PlaceIsPub")))
				return false;
			long currentDate = Calendar.getInstance(Locale.getDefault())
					.getTimeInMillis();
			long startPubDate = BaseWSControl.getSOAPDateLong(mTAConfigs
					.getConfig("PlacePubDateBegin", "0"));
			long endPubDate = BaseWSControl.getSOAPDateLong(mTAConfigs
					.getConfig("PlacePubDateEnd", "0"));
			return startPubDate > 0 && currentDate >= startPubDate
					&& (endPubDate < 1 || currentDate <= endPubDate);
		}

	};

	/**
	 * Each list holds the last parsed parent level of a walk. The child response's doInBackground
	 * combines it with the matching index to know which parent it belongs to.
	 */
	private List<EventCategory> mListEventCate;
	private ArrayList<ThemeCategory> mListThemeCate;
	private ArrayList<GalleryCategory> mListGalleryCate;
	private List<SubTheme> mListThemeAds;
	private List<SubTheme> mListSubThemeAds;
	private List<AdsItem> mListAds;
	private List<StoreCategory> mStoreCategories1, mStoreCategories2,
			mStoreCategories3;
	private List<StoreSubCategory> mStoreSubCategories1, mStoreSubCategories2,
			mStoreSubCategories3;

	/**
	 * The version a broadcast asked for, kept with its type until the update succeeds and the
	 * version is written to SessionManager.
	 */
	private class UpdateBean {
		int type;
		int version;

		public UpdateBean(int type, int version) {
			this.type = type;
			this.version = version;
		}
	}

	/**
	 * Walk indices: -1 means nothing requested yet, and each loadNext method increments before
	 * use. There is one index per walk, so two walks of the same kind at once would share it; the
	 * mUpdating guard prevents that, except when the "reload" extra bypasses it for a store.
	 */
	private int mLoadingCategory1 = -1;
	private int mLoadingSubCategory1 = -1;
	private int mLoadingCategory2 = -1;
	private int mLoadingSubCategory2 = -1;
	private int mLoadingCategory3 = -1;
	private int mLoadingSubCategory3 = -1;
	private int mLoadingGalleryCate = -1;
	private int mLoadingEventCate = -1;
	private int mLoadingThemeCate = -1;
	private int mLoadingListThemeAds = -1;
	private int mLoadingListSubThemeAds = -1;
	private int mLoadingListAds = -1;
	private StoreItemsTableAdapter mTAItems;
	private StoreSubCategoriesTableAdapter mTASubCategories;
	private StoreCategoriesTableAdapter mTACategories;
	private GalleryCategoriesTableAdapter mTAGalleryCategories;
	private GetLanguageDeviceWSControl mWSGetLanguage;
	private AnnonceoWSControl mWSGetAds;

	/**
	 * Moves to the next event category and requests its events. Past the end, the event version is
	 * saved if UPDATE_EVENT is still tracked, and the key is removed.
	 */
	private void loadNextEventCategory() {
		mLoadingEventCate++;
		if (mLoadingEventCate < mListEventCate.size()) {
			mWSGetEvents.getEvents(Long.parseLong(mArticleID),
					mListEventCate.get(mLoadingEventCate).getId(), "fr",
					mSessionManager.getLanguage("fr"));
		} else {
			Log.i(TAG, "Finish Update Event");
			if (mUpdating.containsKey(UpdateType.UPDATE_EVENT))
				mSessionManager.setEventVersion(mUpdating.get(UpdateType.UPDATE_EVENT).version);
			mUpdating.remove(UpdateType.UPDATE_EVENT);
		}
	}

	/**
	 * Top level of the ads walk. Example: one theme with sub-themes S0 (one ad) and S1 (no ads)
	 * gives sub(T0), ads(S0), images(A0), ads(S1); the empty list then climbs back through
	 * loadNextSubThemeAds to here, where the index reaches 1 of 1 and the Annonceo version is
	 * saved.
	 */
	private void loadNextThemeAds() {
		mLoadingListThemeAds++;
		if (mLoadingListThemeAds < mListThemeAds.size()) {
			mWSGetAds.getSubThemeList("00000000-0000-0000-0000-000000000000",
					mListThemeAds.get(mLoadingListThemeAds).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			Log.i(TAG, "Finish Update Announceo");
			if (mUpdating.containsKey(UpdateType.UPDATE_ANNONCEO))
				mSessionManager.setAnnonceVersion(mUpdating.get(UpdateType.UPDATE_ANNONCEO).version);
			mUpdating.remove(UpdateType.UPDATE_ANNONCEO);
		}
	}

	/**
	 * Requests the ads of the next sub-theme. When the sub-themes are used up it climbs to the
	 * next theme.
	 */
	private void loadNextSubThemeAds() {
		mLoadingListSubThemeAds++;
		if (mLoadingListSubThemeAds < mListSubThemeAds.size()) {
			mWSGetAds.getAdsList("00000000-0000-0000-0000-000000000000",
					mListSubThemeAds.get(mLoadingListSubThemeAds).getID(),
					"fr");
		} else {
			loadNextThemeAds();
		}
	}

	/**
	 * Requests the images of the next ad. When the ads are used up it climbs to the next
	 * sub-theme.
	 */
	private void loadNextAds() {
		mLoadingListAds++;
		if (mLoadingListAds < mListAds.size()) {
			mWSGetAds.getImages(mListAds.get(mLoadingListAds).getId(), "fr");
		} else {
			loadNextSubThemeAds();
		}
	}

	/**
	 * The UPDATE_MYAPPS check stops a late callback from finishing my apps twice.
	 */
	private void loadNextThemeCategory() {
		// An empty category list reaches the end branch on the first call.
		mLoadingThemeCate++;
		if (mLoadingThemeCate < mListThemeCate.size()) {
			mWSGetThemes.getThemes("00000000-0000-0000-0000-000000000000",
					mListThemeCate.get(mLoadingThemeCate).getID(), "fr");
		} else {
			if (mUpdateAll.contains(UpdateType.UPDATE_MYAPPS)) {
				mUpdateAll.remove(UpdateType.UPDATE_MYAPPS);
				Log.i(TAG, "Finish Update MyApps");
				checkToFinishUpdateAll();
			}
		}
	}

	/**
	 * The UPDATE_PICTURES check lets a chain that RELOAD has cleared end without saving a version.
	 */
	private void loadNextGalleryItem() {
		// The version is saved only after the last category's pictures have been written.
		mLoadingGalleryCate++;
		if (mLoadingGalleryCate < mListGalleryCate.size()) {
			mWSGetPictures.getPicturesGallery(mListGalleryCate.get(mLoadingGalleryCate).getId(), "fr");
		} else {
			if (mUpdating.containsKey(UpdateType.UPDATE_PICTURES)) {
				mSessionManager.setGalleryVersion(mUpdating.get(UpdateType.UPDATE_PICTURES).version);
				mUpdating.remove(UpdateType.UPDATE_PICTURES);
				Log.i(TAG, "Finish Update Picture");
			}
		}
	}

	/**
	 * Requests the sub-categories of the next store-1 category. Past the last category the store-1
	 * version is saved, if the store is still tracked.
	 */
	private void loadNextStore1Category() {
		mLoadingCategory1++;
		if (mLoadingCategory1 < mStoreCategories1.size()) {
			Log.i(TAG, "Updating store1 cat: " + mLoadingCategory1 + " of "
					+ mStoreCategories1.size());
			mWSStore1.getStoreSubCategory(mStore1ID,
					mStoreCategories1.get(mLoadingCategory1).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			Log.i(TAG, "Finish update store1");
			if (mUpdating.containsKey(UpdateType.UPDATE_STORE1)) {
				mSessionManager.setStore1Version(mUpdating.get(UpdateType.UPDATE_STORE1).version);
				mUpdating.remove(UpdateType.UPDATE_STORE1);
			}
		}
	}

	/**
	 * Requests the items of the next sub-category. When the sub-categories are used up it returns
	 * to the category level.
	 */
	private void loadNextStore1SubCategory() {
		mLoadingSubCategory1++;
		if (mLoadingSubCategory1 < mStoreSubCategories1.size()) {
			Log.i(TAG, "Updating store1 subcat: " + mLoadingSubCategory1
					+ " of " + mStoreSubCategories1.size());
			mWSStore1.getStoreItems(mStore1ID,
					mStoreSubCategories1.get(mLoadingSubCategory1).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			loadNextStore1Category();
		}
	}

	/**
	 * Same walk as store 1, using the store-2 fields, control and version.
	 */
	private void loadNextStore2Category() {
		mLoadingCategory2++;
		if (mLoadingCategory2 < mStoreCategories2.size()) {
			Log.i(TAG, "Update store2 cat: " + mLoadingCategory2 + " of "
					+ mStoreCategories2.size());
			mWSStore2.getStoreSubCategory(mStore2ID,
					mStoreCategories2.get(mLoadingCategory2).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			Log.i(TAG, "Finish update store2");
			if (mUpdating.containsKey(UpdateType.UPDATE_STORE2)) {
				mSessionManager.setStore2Version(mUpdating.get(UpdateType.UPDATE_STORE2).version);
				mUpdating.remove(UpdateType.UPDATE_STORE2);
			}
		}
	}

	/**
	 * Same as the store-1 sub-category step, for store 2.
	 */
	private void loadNextStore2SubCategory() {
		mLoadingSubCategory2++;
		if (mLoadingSubCategory2 < mStoreSubCategories2.size()) {
			Log.i(TAG, "Updating store2 subcat: " + mLoadingSubCategory2
					+ " of " + mStoreSubCategories2.size());
			mWSStore2.getStoreItems(mStore2ID,
					mStoreSubCategories2.get(mLoadingSubCategory2).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			loadNextStore2Category();
		}
	}

	/**
	 * Same walk as store 1, using the store-3 fields, control and version.
	 */
	private void loadNextStore3Category() {
		mLoadingCategory3++;
		if (mLoadingCategory3 < mStoreCategories3.size()) {
			Log.i(TAG, "Updating store3 cat: " + mLoadingCategory3 + " of "
					+ mStoreCategories3.size());
			mWSStore3.getStoreSubCategory(mStore3ID,
					mStoreCategories3.get(mLoadingCategory3).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			Log.i(TAG, "Finish update store3");
			if (mUpdating.containsKey(UpdateType.UPDATE_STORE3)) {
				mSessionManager.setStore3Version(mUpdating.get(UpdateType.UPDATE_STORE3).version);
				mUpdating.remove(UpdateType.UPDATE_STORE3);
			}
		}
	}

	/**
	 * Same as the store-1 sub-category step, for store 3.
	 */
	private void loadNextStore3SubCategory() {
		mLoadingSubCategory3++;
		if (mLoadingSubCategory3 < mStoreSubCategories3.size()) {
			Log.i(TAG, "Updating store3 subcat: " + mLoadingSubCategory3
					+ " of " + mStoreSubCategories3.size());
			mWSStore3.getStoreItems(mStore3ID,
					mStoreSubCategories3.get(mLoadingSubCategory3).getID(),
					mSessionManager.getLanguage("fr"), "fr");
		} else {
			loadNextStore3Category();
		}
	}

	/**
	 * Start update all intent
	 */
	private void updateAll() {
		// Clearing isFail opens this UPDATE_ALL run. The flags and ids are reread so the configs
		// stored just before decide which sub-updates start.
		isFail = false;
		reloadIsShowParam();
		reloadSomeParam();
		// isShow and arrUpdateType are parallel arrays. CART, SETTINGS and HOME are always sent,
		// but the receiver still applies isShowCart and the home type, so only requests that
		// actually start join mUpdateAll. The broadcasts are delivered later on the main thread,
		// after this method returns.
		boolean[] isShow = { isShowMyApps, true,
				isShowNotify, true, true };
		int[] arrUpdateType = { UpdateType.UPDATE_MYAPPS,
				UpdateType.UPDATE_CART, UpdateType.UPDATE_NOTIFY,
				UpdateType.UPDATE_SETTINGS, UpdateType.UPDATE_HOME };
		Intent intent = new Intent(ACTION_UPDATE);
		for (int i = 0; i < arrUpdateType.length; i++)
			if (isShow[i]) {
				intent.putExtra("type", arrUpdateType[i]);
				sendBroadcast(intent);
			}
	}

	/**
	 * Checking for complete update all
	 */
	private void checkToFinishUpdateAll() {
		// Success needs UPDATE_ALL still tracked, no sub-update left and no failure. It saves the
		// version recorded with UPDATE_ALL as the app version. With sub-updates still running and
		// no failure, nothing happens.
		if (mUpdating.containsKey(UpdateType.UPDATE_ALL) && mUpdateAll.size() == 0 && !isFail) {
			UpdateBean update = mUpdating.get(UpdateType.UPDATE_ALL);
			mSessionManager.setAppVersion(update.version);
			mUpdating.remove(UpdateType.UPDATE_ALL);
			sendBroadcast(new Intent(ACTION_UPDATE_ALL_COMPLETED));
			Log.i(TAG, "Finish Update All");

		} else {

			// On failure the set is cleared, so later callbacks of sub-updates still running find
			// nothing to remove. isFail stays true until the next updateAll, so each later call
			// lands here and broadcasts failure again.
			if (isFail) {
				mUpdating.remove(UpdateType.UPDATE_ALL);
				mUpdateAll.clear();

				Intent intent = new Intent(ACTION_UPDATE_ALL_COMPLETED);
				intent.putExtra("is_success", false);
				sendBroadcast(intent);
			}

		}
	}

	/**
	 * Cancels every control that may have a request in flight, then clears mUpdating so any type
	 * can be started again. Versions are not touched, and mUpdateAll is left as it was.
	 */
	private void cancelAll() {

		if (mWSConfigs != null) {
			mWSConfigs.cancel();
		}

		if (mWSGetAds != null) {
			mWSGetAds.cancel();
		}

		if (mWSGetContacts != null) {
			mWSGetContacts.cancel();
		}

		if (mWSGetCoupons != null) {
			mWSGetCoupons.cancel();
		}

		if (mWSGetEventCategories != null) {
			mWSGetEventCategories.cancel();
		}

		if (mWSGetEventCategories != null) {
			mWSGetEventCategories.cancel();
		}

		if (mWSGetEvents != null) {
			mWSGetEvents.cancel();
		}

		if (mWSGetEventsHome != null) {
			mWSGetEventsHome.cancel();
		}

		if (mWSGetEventsNewsHome != null) {
			mWSGetEventsNewsHome.cancel();
		}

		if (mWSGetLanguage != null) {
			mWSGetLanguage.cancel();
		}

		if (mWSGetNews != null) {
			mWSGetNews.cancel();
		}

		if (mWSGetNewsHome != null) {
			mWSGetNewsHome.cancel();
		}

		if (mWSGetNotify != null) {
			mWSGetNotify.cancel();
		}

		if (mWSGetPictures != null) {
			mWSGetPictures.cancel();
		}

		if (mWSGetPictures != null) {
			mWSGetPictures.cancel();
		}
		
		if(mWSGetPlaceEvent != null) {
			mWSGetPlaceEvent.cancel();
		}

		if (mWSGetPlaces != null) {
			mWSGetPlaces.cancel();
		}

		if (mWSGetThemeCates != null) {
			mWSGetThemeCates.cancel();
		}

		if (mWSGetThemes != null) {
			mWSGetThemes.cancel();
		}

		if (mWSGetVersion != null) {
			mWSGetVersion.cancel();
		}

		if (mWSGetVideos != null) {
			mWSGetVideos.cancel();
		}

		if (mWSStore1 != null) {
			mWSStore1.cancel();
		}

		if (mWSStore2 != null) {
			mWSStore2.cancel();
		}

		if (mWSStore3 != null) {
			mWSStore3.cancel();
		}

		if (mWSTranslations != null) {
			mWSTranslations.cancel();
		}

		if (mWsGetAlertDevice != null) {
			mWsGetAlertDevice.cancel();
		}

		mUpdating.clear();
	}

	/**
	 * Read once when the class loads; the pool sizes in onCreate are derived from it.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int MAXSIZE_OF_QUEUE = 1000;
	private GetVersionWSControl mWSGetVersion;
	private GetAlertDeviceWSControl mWsGetAlertDevice;
}
