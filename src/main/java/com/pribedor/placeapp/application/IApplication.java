/*
 * Runs once per process start: it records the display width in pixels in the static SCREEN_WIDTH
 * and initialises the shared ImageLoader with default settings. This must happen before any
 * displayImage call, such as the one in NavigationMenuAdapter.
 */
package com.pribedor.placeapp.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The app: notes the screen width and sets up the image loader. */
public class IApplication extends Application {
	public static int SCREEN_WIDTH;

	@Override
	public void onCreate() {
		super.onCreate();
		SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
