package com.pribedor.placeapp.fragments.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.fragments.FavoriteFragment2;
import com.pribedor.placeapp.fragments.carts.CartsFragment;
import com.pribedor.placeapp.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentsTest {
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		dashboard = TestSupport.startDashboard();
	}

	@Test
	public void eachStoreRowOpensTheStoreAtItsLevel() {
		TestSupport.choose(dashboard, 1);
		assertEquals(List.of("Shoes", "Bags"), rows(StoreCategoryFragment.class));
		TestSupport.choose(dashboard, 2);
		assertEquals(List.of("Novels", "Comics", "Albums"), rows(StoreSubCategoryFragment.class));
		TestSupport.choose(dashboard, 3);
		assertEquals(List.of("Bikes 1", "Phones 1", "Cooking 1"), rows(StoreItemFragment.class));
	}

	@Test
	public void walkingDownAndBackStaysInTheDashboard() {
		TestSupport.choose(dashboard, 1);
		rows(StoreCategoryFragment.class);
		tap(0);
		assertEquals(List.of("Running", "Walking"), rows(StoreSubCategoryFragment.class));
		tap(0);
		assertEquals(List.of("Running 1", "Running 2"), rows(StoreItemFragment.class));
		dashboard.findViewById(R.id.nav_btn_left).performClick();
		assertEquals(List.of("Running", "Walking"), rows(StoreSubCategoryFragment.class));
		dashboard.findViewById(R.id.nav_btn_left).performClick();
		assertEquals(List.of("Shoes", "Bags"), rows(StoreCategoryFragment.class));
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void aShopItemGoesIntoTheCartAndTheNavBarShowsTheCart() {
		TestSupport.choose(dashboard, 1);
		assertTrue(DashboardFragmentActivity.isCard);
		rows(StoreCategoryFragment.class);
		tap(1);
		rows(StoreSubCategoryFragment.class);
		tap(0);
		rows(StoreItemFragment.class);
		row(0).findViewById(R.id.btn_cart).performClick();
		dashboard.findViewById(R.id.nav_btn_right).performClick();
		assertTrue(TestSupport.idleUntil(() -> page() instanceof CartsFragment));
		LinearLayout items = (LinearLayout) page().getView().findViewById(R.id.ln_items);
		assertEquals(1, items.getChildCount());
		assertEquals("1 x 31.90", ((TextView) items.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
	}

	@Test
	public void aFavouriteIsListedUntilRemoved() {
		TestSupport.choose(dashboard, 3);
		rows(StoreItemFragment.class);
		assertEquals(View.GONE, row(1).findViewById(R.id.btn_cart).getVisibility());
		row(1).findViewById(R.id.btn_fav).performClick();
		TestSupport.choose(dashboard, 27);
		assertEquals(List.of("Phones 1"), rows(FavoriteFragment2.class));
		row(0).findViewById(R.id.btn_fav).performClick();
		assertEquals(View.VISIBLE, page().getView().findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void aStoreIsAShopWhenItsTypeIs10Or11() {
		assertEquals(1, Utils.getStoreId(dashboard, 1));
		assertEquals(0, Utils.getStoreId(dashboard, 2));
		new ConfigsTableAdapter(dashboard).addConfig("MagasinTypeId2", "11");
		assertEquals(2, Utils.getStoreId(dashboard, 2));
	}

	private Fragment page() {
		return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}

	private ListView list() {
		return (ListView) page().getView().findViewById(R.id.list);
	}

	private View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}

	private void tap(int i) {
		list().performItemClick(row(i), i, i);
	}

	/** The titles of the page's rows, once a page of that type shows some. */
	private List<String> rows(Class<?> type) {
		assertTrue(TestSupport.idleUntil(() -> type.isInstance(page()) && page().getView() != null
				&& list().getAdapter() != null && list().getAdapter().getCount() > 0));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			View title = row(i).findViewById(R.id.tv_title);
			titles.add(((TextView) (title != null ? title : row(i).findViewById(android.R.id.text1))).getText().toString());
		}
		return titles;
	}
}
