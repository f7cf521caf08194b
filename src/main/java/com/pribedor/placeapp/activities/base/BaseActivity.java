/*
 * Gives every screen a shared startup and title-bar toolkit. onCreate hides the window title,
 * inflates the layout the subclass returns, creates the session and config and translation table
 * helpers, and reads colours in initConfigs. initNavigation then looks up and paints the bar
 * before the subclass builds its views and listeners; this order matters because the bar uses the
 * loaded colours. The show, hide and set helpers change the bar's title, three image buttons and
 * spinner, and each does nothing when its view is null. Pages are swapped as fragments inside
 * frame_main, and activity starts and finishes get slide animations.
 */
package com.pribedor.placeapp.activities.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.ProgressBarFragment;
import com.pribedor.placeapp.views.IStateListDrawable;
import com.lanlenex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import sdc.crashhandler.android.CrashManager;

public abstract class BaseActivity extends FragmentActivity {

	protected View navBar;
	protected ImageView navBtnLeft, navBtnRight, navBtnRight2;
	protected TextView navTitle;
	protected ProgressBar navProgressBar;
	/**
	 * Colours parsed from the config table by initConfigs. Text and nav-text colours fall back to
	 * black, while mColorNav and mColorActive stay 0, which is fully transparent, when their
	 * config is missing.
	 */
	protected int mColorActive, mColorNav, mColorNavText, mTextColor;
	/**
	 * Fragment last placed in frame_main by setNewPage; null until the first page is set.
	 */
	protected Fragment mFragment;
	protected SessionManager mSessionManager;
	protected ConfigsTableAdapter mTAConfigs;
	protected TranslationsTableAdapter mTATranslations;

	public Drawable getButtonBackground() {
		return new IStateListDrawable(mColorNav, mColorActive);
	}

	@SuppressLint("NewApi")
	public void setBtnBackground(View v) {
		// setBackground exists only from API 16, so older devices take the deprecated
		// setBackgroundDrawable; the lint suppression covers the newer call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(getButtonBackground());
		} else {
			v.setBackgroundDrawable(getButtonBackground());
		}
	}
	
	public int getTextColor() {
		return mTextColor;
	}
	public int getColorNav() {
		return mColorNav;
	}
	public int getColorNavText() {
		return mColorNavText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or the
		// window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutId = initLayout();
		// A subclass that returns 0 gets no layout inflated here.
		if (layoutId != 0)
			setContentView(layoutId);
		mSessionManager = new SessionManager(this);
		mTAConfigs = new ConfigsTableAdapter(this);
		mTATranslations = new TranslationsTableAdapter(this);
		// initConfigs must come before initNavigation, which paints the bar and title with the
		// colours it loads.
		initConfigs();
		initNavigation();
		initComponents();
		addListener();
		initComponents();
		checkForUpdates();
	}

	protected void initConfigs() {
		String color = mTAConfigs.getConfig("color_text");
		if (color != null) {
			// Config values are stored without the hash, so "FF0000" becomes "#FF0000" and parses
			// to 0xFFFF0000. A malformed value makes parseColor throw out of onCreate.
			mTextColor = Color.parseColor("#" + color);
		} else {
			mTextColor = Color.BLACK;
		}
		color = mTAConfigs.getConfig("color_nav");
		if (color != null)
			mColorNav = Color.parseColor("#" + color);
		color = mTAConfigs.getConfig("color_nav_text");
		if (color != null) {
			mColorNavText = Color.parseColor("#" + color);
		} else {
			mColorNavText = Color.BLACK;
		}
		color = mTAConfigs.getConfig("color_active", null);
		if (color != null) {
			mColorActive = Color.parseColor("#" + color);
		}
	}

	protected abstract int initLayout();

	protected abstract void initComponents();

	protected abstract void addListener();

	@Override
	public void finish() {
		// The hide is only posted to the focused view, so it runs after finish returns.
		hideKeyBoard();
		super.finish();
		// The transition override has to follow finish directly to apply; leaving slides the
		// screen out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch through this activity slides the new screen in from the right, the mirror
		// of finish.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void initNavigation() {
		navBtnLeft = (ImageView) findViewById(R.id.nav_btn_left);
		navBtnRight = (ImageView) findViewById(R.id.nav_btn_right);
		navBtnRight2 = (ImageView) findViewById(R.id.nav_btn_right2);
		navTitle = (TextView) findViewById(R.id.nav_title);
		navProgressBar = (ProgressBar) findViewById(R.id.nav_progress_bar);
		// Selecting the title lets a marquee ellipsize scroll long text.
		navTitle.setSelected(true);
		navBar = findViewById(R.id.rl_title_bar);
		String color = mTAConfigs.getConfig("color_bg");
		try {
			// With no color_bg config the string is "#null", so parseColor throws and the catch
			// leaves the layout's own background. A layout without frame_main is swallowed the
			// same way.
			findViewById(R.id.frame_main).setBackgroundColor(Color.parseColor("#" + color));
		} catch (Exception e) {
		}
		// The nav title colour is applied only when a background colour is configured.
		if (color != null) {
			setNavTitleTextColor(mColorNavText);
		}
		navBar.setBackgroundColor(mColorNav);
	}

	public void showNavBar() {
		if (navBar != null) {
			navBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideNavBar() {
		if (navBar != null) {
			navBar.setVisibility(View.GONE);
		}
	}

	protected void showNavBtn(ImageView button, String imageUrl, int res, View.OnClickListener listener) {
		if (button != null) {
			if (imageUrl != null) {
				// The resource res is shown while loading, on failure and for an empty URI. Images
				// are cached in memory and on disc and downsampled by powers of two.
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(res).showImageOnFail(res).showImageForEmptyUri(res).displayer(new SimpleBitmapDisplayer())
						.build();
				ImageLoader.getInstance().displayImage(imageUrl, button, options);
			} else {
				button.setImageResource(res);
			}
			// A null listener is replaced by an empty one, so any listener from an earlier call is
			// overwritten.
			if (listener != null)
				button.setOnClickListener(listener);
			else {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
			button.setVisibility(View.VISIBLE);
		}
	}

	public void showNavBtnLeft(String imageUrl, int res, View.OnClickListener listener) {
		showNavBtn(navBtnLeft, imageUrl, res, listener);
	}

	public void hideNavBtnLeft() {
		if (navBtnLeft != null) {
			navBtnLeft.setVisibility(View.GONE);
		}
	}

	public void showNavBtnRight(String imageUrl, int res, View.OnClickListener listener) {
		showNavBtn(navBtnRight, imageUrl, res, listener);
	}

	public void hideNavBtnRight() {
		if (navBtnRight != null) {
			navBtnRight.setVisibility(View.GONE);
		}
	}

	public void showNavBtnRight2(String imageUrl, int res, View.OnClickListener listener) {
		showNavBtn(navBtnRight2, imageUrl, res, listener);
	}

	public void hideNavRight2() {
		if (navBtnRight2 != null) {
			navBtnRight2.setVisibility(View.GONE);
		}
	}

	public void setNavBackgroundColor(int color) {
		if (navBar != null) {
			navBar.setBackgroundColor(color);
		}
	}

	@SuppressLint("NewApi")
	public void setNavBackgroundDrawable(Drawable drawable) {
		if (navBar != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				navBar.setBackground(drawable);
			else
				navBar.setBackgroundDrawable(drawable);
		}
	}

	public void setNavTitle(String title) {
		if (navTitle != null) {
			navTitle.setText(title);
		}
	}

	public void setNavTitle(int resId) {
		if (navTitle != null) {
			navTitle.setText(resId);
		}
	}

	public void setNavTitleTextColor(int color) {
		if (navTitle != null) {
			navTitle.setTextColor(color);
		}
	}

	public void setNewPage(Fragment fragment) {
		try {
			FragmentTransaction mFSTransaction = getSupportFragmentManager().beginTransaction();
			mFSTransaction.replace(R.id.frame_main, fragment, "currentFragment");
			// commitAllowingStateLoss lets the swap run even after the activity state is saved,
			// but the swap is not kept if that state is later restored.
			mFSTransaction.commitAllowingStateLoss();
			if (mFragment != null)
				mFSTransaction.remove(mFragment);
			mFragment = fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openProgressBar(String text) {
		// If frame_main already shows a ProgressBarFragment, only its text is updated, so repeated
		// calls reuse one spinner page.
		Object frag = getSupportFragmentManager().findFragmentById(R.id.frame_main);
		if (frag instanceof ProgressBarFragment) {
			((ProgressBarFragment) frag).setText(text);
		} else {
			ProgressBarFragment fragment = new ProgressBarFragment();
			fragment.setText(text);
			if (fragment != null)
				setNewPage(fragment);
		}
	}

	public String getNavTitle() {
		return navTitle != null ? navTitle.getText().toString() : null;
	}

	protected void hideKeyBoard() {
		try {
			// getCurrentFocus is null when nothing has focus; that exception, like any failure
			// inside the posted task, is swallowed by the catch blocks.
			getCurrentFocus().post(new Runnable() {
				@Override
				public void run() {
					try {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (IllegalStateException e) {
					} catch (Exception e) {
					}
				}
			});
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		}
	}

	public void showNavProgressBar(boolean isShow) {
		if (navProgressBar != null) {
			if (isShow)
				navProgressBar.setVisibility(View.VISIBLE);
			else
				navProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Crash reporting is registered again on every resume.
		checkForCrashes();
	}

	private void checkForCrashes() {
		CrashManager.register(this, "1");
	}

	private void checkForUpdates() {
	}
}
