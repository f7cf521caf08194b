/*
 * Home screen fragment with an auto-sliding pager of event and news items and indicator dots. It
 * also shows a menu icon and background image loaded from config URLs, a configurable message, and
 * social link icons. initComponents reads configs and wires views. loadData, called from
 * onActivityCreated, uses items cached in EventsNewsTableAdapter, or else requests them through
 * HomeEventNewsWSControl. onConnectionDone then parses the response, replaces the cache and builds
 * the pager. Sliding stops in onPause and restarts in onResume. A failed request shows the no-data
 * text, which retries on tap. The host's nav bar is hidden while the view exists and shown again
 * when it is destroyed.
 */
package com.pribedor.placeapp.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.SliderAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsNewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.HomeEventNewsWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.EventNews;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;
import com.pribedor.placeapp.views.FixedSpeedScroller;
import com.lanlenex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.List;

public class SliderFragment extends BaseFragment implements
		WebServiceCommunicatorListener, OnClickListener {
	private ViewPager mPager;
	private View mLayoutProgressBar;
	private TextView mTvNodata;
	private LinearLayout mLayoutIndicator;
	private HomeEventNewsWSControl mWSGetEventsNewsHome;
	private List<EventNews> mItems;
	private SessionManager mSessionManager;
	private EventsNewsTableAdapter mTableAdapter;
	private SliderAdapter mAdapter;
	private FixedSpeedScroller mScroller;
	private TranslationsTableAdapter mTATranslations;
	private ConfigsTableAdapter mTAConfigs;
	private ImageView mImvBackground;
	private ImageView mImvFacebook, mImvDailyMotion, mImvLinked, mImvYoutube,
	mImvGooglePlus, mImvTwitter,mImvMenu;
	private String mSFacebookURL, mSDailyMotionURL, mSLinkedURL, mSYoutubeURL,
	mSGooglePlusURL, mSTwitterURL;
	private View mHeaderView;
	/**
	 * Identifier sent with the web request. It keeps "0" unless the articleid config replaces it
	 * in initComponents.
	 */
	private String articleID ="0";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((BaseActivity) getActivity()).hideNavBar();
		return inflater.inflate(R.layout.fragment_slider, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	protected void initComponents() {

		mTAConfigs = new ConfigsTableAdapter(getActivity());
		mWSGetEventsNewsHome = new HomeEventNewsWSControl(getActivity(), this);
		mTableAdapter = new EventsNewsTableAdapter(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mPager = (ViewPager) getView().findViewById(R.id.viewpager);
		View frmSlider = getView().findViewById(R.id.frm_slider);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frmSlider
				.getLayoutParams();
		layoutParams.width = IApplication.SCREEN_WIDTH;
		// The slider frame spans the screen width at a 3:2 ratio. A width of 1080 gives 720. A
		// width of 1000 gives 666.66…, truncated to 666 by the int cast.
		layoutParams.height = (int) (((double) IApplication.SCREEN_WIDTH) * 2 / 3);
		frmSlider.setLayoutParams(layoutParams);
		frmSlider.requestLayout();
		mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mLayoutIndicator =(LinearLayout) getView().findViewById(R.id.layout_indicator);
		mImvMenu =(ImageView)getView().findViewById(R.id.imv_menu);
		String menuUrl=mTAConfigs.getConfig("PlaceTabLogo");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ic_three_line)
		.showImageOnFail(R.drawable.ic_three_line)
		.showImageForEmptyUri(R.drawable.ic_three_line)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		ImageLoader.getInstance().displayImage(menuUrl, mImvMenu,options);
		mImvBackground =(ImageView)getView().findViewById(R.id.imv_bg_home);
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.bg_splash)
		.showImageOnFail(R.drawable.bg_splash)
		.showImageForEmptyUri(R.drawable.bg_splash)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		ImageLoader.getInstance().displayImage(mTAConfigs.getConfig("VerticalMainPhoto"), mImvBackground, options);
		mTvNodata.setText(mTATranslations.getTranslation("no_event", "No data available").getValue());
		// The articleid config is read with "0" as the fallback, matching the field's initial
		// value.
		articleID = mTAConfigs.getConfig("articleid","0");
		TextView tvMessage =(TextView) getView().findViewById(R.id.tv_message);
        // color_text_home is tried first. If parsing it throws, color_text is used instead. With
        // no color_text_home, or neither readable, the layout color stays.
        String color =mTAConfigs.getConfig("color_text_home", null);
        if(color !=null){
        	try {
        		tvMessage.setTextColor(Color.parseColor("#"+color));
        	} catch (Exception e) {
        		String value =mTAConfigs.getConfig("color_text");
        		try {
        			tvMessage.setTextColor(Color.parseColor("#"+value));
        		} catch (Exception e1) {
        		}
        	}
		}
		String message =  mTAConfigs.getConfig("PlaceAppMessage");
		// An empty or missing PlaceAppMessage falls back to the article_titre config only when
		// PlaceIsTitle is "true". article_titre itself defaults to "Home".
		if(message==null||message.length()==0){
			String isTitle =mTAConfigs.getConfig("PlaceIsTitle");
			if("true".equals(isTitle)){
				message = mTAConfigs.getConfig("article_titre","Home");
			}
		}
		// If no non-empty message results, the text from the layout is left as is.
		if(message!=null&&message.length()>0){
			tvMessage.setText(message);
		}
		// Replace the pager's private scroller to control the slide speed
		try {
			  Class<?> viewpager = ViewPager.class;
			  // mScroller and sInterpolator are private ViewPager fields, reached by reflection.
			  // sInterpolator is static, hence get(null). If either lookup or set fails, the
			  // exception is swallowed, the pager keeps its own scroller and mScroller stays null.
			  Field scroller = viewpager.getDeclaredField("mScroller");
			  scroller.setAccessible(true);
			  Field interpolator = viewpager.getDeclaredField("sInterpolator");
			  interpolator.setAccessible(true);
			  
			  mScroller = new FixedSpeedScroller(getActivity(), (Interpolator) interpolator.get(null));
			  scroller.set(mPager, mScroller);
		  } catch (NoSuchFieldException e) {
			  
		  } catch (IllegalArgumentException e) {
		  } catch (IllegalAccessException e) {
		    
		  }
		
		
		// This needs mTAConfigs and mTATranslations, which are created at the top of this method.
		initSocialMenu();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void addListener() {
		mImvMenu.setOnClickListener(this);

	}

	/**
	 * Requires initComponents to have created mTableAdapter, mSessionManager and
	 * mWSGetEventsNewsHome. A non-empty cache is shown directly; otherwise the result arrives
	 * later in onConnectionDone or onConnectionError.
	 */
	public void loadData() {
		mItems = mTableAdapter.getAll();
		if (mItems != null && !mItems.isEmpty()) {
			setAdapter(mItems);
		} else {
			// The session language is requested with "fr" as its default, and "fr" is also passed
			// as the last argument.
			mWSGetEventsNewsHome.getEventNews(articleID, mSessionManager.getLanguage("fr"),
					"fr");
		}
	}

	private void setAdapter(List<EventNews> items) {
		// Both callers pass mItems. The indicator and adapter below read mItems directly rather
		// than the parameter.
		if (items == null || items.size() == 0) {
			mTvNodata.setVisibility(View.VISIBLE);
		} else {
			mTvNodata.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			initIndicator();
			mAdapter = new SliderAdapter(getActivity(), mPager, mLayoutIndicator,
					mItems);
			mPager.setAdapter(mAdapter);
			
			mPager.setCurrentItem(1);
			startSlide();
		
		}
	}
	private void initIndicator(){
		mLayoutIndicator.removeAllViews();
		// One indicator view is inflated per item, and only the first starts selected.
		for (int i = 0; i < mItems.size(); i++) {
			View v=LayoutInflater.from(getActivity()).inflate(R.layout.slider_indicator, mLayoutIndicator, false);
			mLayoutIndicator.addView(v);
			if(i==0){
				v.setSelected(true);
			}
		}
	}
 /**
  * This requires mAdapter, which exists only after setAdapter has handled a non-empty list.
  */
 public void startSlide(){
	 mAdapter.startSlide();
 }
 
 @Override
	public void onResume() {
	 super.onResume();
	 
	 // Sliding is resumed only for a built, non-empty adapter that is not already sliding. This
	 // avoids a second start after setAdapter has just begun one.
	 if (mAdapter != null && mAdapter.getCount() > 0
		&&!mAdapter.isSlideStarted()) {
			startSlide();
	 }
}
	@Override
	public void onPause() {
		super.onPause();
		// Sliding stops while the fragment is paused. onResume restarts it.
		if (mAdapter != null) {
			mAdapter.stopSlide();
		}

	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl,
			WebServiceFlag flag) {
		mLayoutProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceFlag flag, String error) {
		mLayoutProgressBar.setVisibility(View.GONE);
		setError(error);

	}
	
	/**
	 * The no-data text shows the error and becomes clickable, so a tap runs onClick and then
	 * loadData to retry.
	 */
	private void setError(String error) {
		mPager.setVisibility(View.GONE);
		mTvNodata.setVisibility(View.VISIBLE);
		mTvNodata.setError(error);
		mTvNodata.setOnClickListener(this);

	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl,
			WebServiceFlag flag, String response) {
		mLayoutProgressBar.setVisibility(View.GONE);
		// Only the home event-news flag is handled. Other flags just hide the progress bar.
		if (flag == WebServiceFlag.GET_EVENT_NEWS_HOME) {
			mItems = mWSGetEventsNewsHome.parseEventNews(response);
			// The cache is emptied and refilled, with each item stored under its list index. The
			// next loadData therefore reads this response from the table.
			mTableAdapter.clear();
			for (int i = 0; i < mItems.size(); i++) {
				mTableAdapter.addEvent(mItems.get(i), i);
			}
			setAdapter(mItems);
			return;
		}

	}

	@Override
	public void onDestroyView() {
		// The pending request is cancelled and the reference dropped when the view goes away.
		if (mWSGetEventsNewsHome != null) {
			mWSGetEventsNewsHome.cancel();
			mWSGetEventsNewsHome = null;
		}
		((BaseActivity) getActivity()).showNavBar();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {

		// Social icons carry their translated title as a tag, set in initSocialMenu. A missing
		// tag gives an empty title.
		if (v == mTvNodata) {
			loadData();
		} else if (v == mImvFacebook) {
			openBrowser((v.getTag() == null ? ""
					: v.getTag().toString()), mSFacebookURL);
		} else if (v == mImvDailyMotion) {
			openBrowser((v.getTag() == null ? ""
					: v.getTag().toString()), mSDailyMotionURL+"/#/");
		} else if (v == mImvGooglePlus) {
			openBrowser((v.getTag() == null ? ""
					: v.getTag().toString()), mSGooglePlusURL);
		} else if (v == mImvLinked) {
			openBrowser((v.getTag() == null ? ""
					: v.getTag().toString()), mSLinkedURL);
		} else if (v == mImvTwitter) {
			openBrowser((v.getTag() == null ? ""
					: v.getTag().toString()), mSTwitterURL);
		} else if (v == mImvYoutube) {
			openBrowser((v.getTag() == null ? ""
					: v.getTag().toString()), mSYoutubeURL);
		}else if (v == mImvMenu) {
			((DashboardFragmentActivity)getActivity()).onNavigation(v);
		}
	}

	/**
	 * Each social icon is hidden when its config is null. Otherwise it is shown with its
	 * translated title as a tag and this fragment as its click listener. Only null hides an icon;
	 * an empty string still shows it.
	 */
	private void initSocialMenu() {
		mHeaderView = getView().findViewById(R.id.social_menu);
		mImvDailyMotion = (ImageView) mHeaderView
				.findViewById(R.id.imv_dailymotion);
		mImvFacebook = (ImageView) mHeaderView.findViewById(R.id.imv_facebook);
		mImvGooglePlus = (ImageView) mHeaderView
				.findViewById(R.id.imv_googleplus);
		mImvLinked = (ImageView) mHeaderView.findViewById(R.id.imv_linked);
		mImvTwitter = (ImageView) mHeaderView.findViewById(R.id.imv_twitter);
		mImvYoutube = (ImageView) mHeaderView.findViewById(R.id.imv_youtube);

		mSFacebookURL =  mTAConfigs.getConfig("PlaceAppFB", null);
		mSDailyMotionURL =  mTAConfigs.getConfig("PlaceAppDM", null);
		mSGooglePlusURL =  mTAConfigs.getConfig("PlaceAppGP", null);
		mSLinkedURL =  mTAConfigs.getConfig("PlaceAppLK", null);
		mSTwitterURL =  mTAConfigs.getConfig("PlaceAppTW", null);
		mSYoutubeURL =  mTAConfigs.getConfig("PlaceAppYT", null);
		if (mSFacebookURL == null) {
			mImvFacebook.setVisibility(View.GONE);
		} else {
			mImvFacebook.setVisibility(View.VISIBLE);
			mImvFacebook.setTag(mTATranslations.getTranslation("menu_fb", "Facebook")
					.getValue());
			mImvFacebook.setOnClickListener(this);
		}
		if (mSDailyMotionURL == null) {
			mImvDailyMotion.setVisibility(View.GONE);
		} else {
			mImvDailyMotion.setVisibility(View.VISIBLE);
			mImvDailyMotion.setTag(mTATranslations.getTranslation("menu_dm", "DailyMotion")
					.getValue());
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
			mImvTwitter.setTag(mTATranslations.getTranslation("menu_tw", "Twitter")
					.getValue());
			mImvTwitter.setOnClickListener(this);
		}
		if (mSLinkedURL == null) {
			mImvLinked.setVisibility(View.GONE);
		} else {
			mImvLinked.setVisibility(View.VISIBLE);
			mImvLinked.setTag(mTATranslations.getTranslation("menu_lk", "Linkedin")
					.getValue());
			mImvLinked.setOnClickListener(this);
		}
		if (mSGooglePlusURL == null) {
			mImvGooglePlus.setVisibility(View.GONE);
		} else {
			mImvGooglePlus.setVisibility(View.VISIBLE);
			mImvGooglePlus.setTag(mTATranslations.getTranslation("menu_gp", "Google +")
					.getValue());
			mImvGooglePlus.setOnClickListener(this);
		}
	}
	/**
	 * BrowserActivity receives the title and link as the "_title" and "_url" extras.
	 */
	private void openBrowser(String title, String link) {
		Intent intent = new Intent(getActivity(),
				BrowserActivity.class);
		intent.putExtra("_title", title);
		intent.putExtra("_url", link);
		getActivity().startActivity(intent);

	}

}
