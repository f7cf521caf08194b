/*
 * Extends the base screen with a sliding menu pane and a page switch that also adjusts the bar.
 * onNavigation toggles mSplMenu open or closed, so a subclass must assign it first. setNewPage
 * replaces the frame_main fragment, removes the previous one in the same transaction, then sets
 * bar visibility and the pane's child-move flag by page type.
 */
package com.pribedor.placeapp.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.pribedor.placeapp.controls.adapters.NavigationMenuAdapter;
import com.pribedor.placeapp.fragments.GalleryFragment;
import com.pribedor.placeapp.fragments.HomeFragment;
import com.pribedor.placeapp.fragments.SiteFragment;
import com.pribedor.placeapp.fragments.events.MapFragment;
import com.pribedor.placeapp.views.ASlidingPaneLayout;
import com.lanlenex.R;

public abstract class BaseFragmentActivity extends BaseActivity
{

	protected ListView	mLvMenu;
	protected NavigationMenuAdapter	mNMAdapter;
	protected ASlidingPaneLayout	mSplMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	public void onNavigation(View v)
	{
		if (mSplMenu.isOpen())
		{
			mSplMenu.closePane();
		}
		else
		{
			mSplMenu.openPane();
		}
	}

	@Override
	public void setNewPage(Fragment fragment)
	{
		try
		{
			FragmentTransaction mFSTransaction = getSupportFragmentManager().beginTransaction();
			mFSTransaction.replace(R.id.frame_main, fragment, "currentFragment");
			// The old fragment is removed only when it differs from the new one, because removing
			// the fragment being added would undo the replace.
			if (mFragment != null && mFragment != fragment)
				mFSTransaction.remove(mFragment);
			mFSTransaction.commitAllowingStateLoss();
			mFragment = fragment;
			// HomeFragment leaves the child-move flag as the previous page set it. Any failure
			// here, such as a null mSplMenu, is printed after the commit has already run.
			if (fragment instanceof HomeFragment)
			{
				if (navBar != null)
				{
					navBar.setVisibility(View.GONE);
				}
			}
			else
			{
				if (navBar != null)
				{
					navBar.setVisibility(View.VISIBLE);
				}
				if (fragment instanceof SiteFragment || fragment instanceof GalleryFragment ||
					fragment instanceof MapFragment)
				{
					mSplMenu.setChildMove(false);
				}
				else
				{
					mSplMenu.setChildMove(true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
