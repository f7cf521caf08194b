/*
 * Tests the dashboard's theme pages on data that setUp writes straight into the database: one
 * category with ID 1, and three themes, two with category 0 and the last with category 1.
 * showThemes() calls the dashboard's own showThemes and waits for the page class the caller
 * expects, read through ProfileTest.page. With categories on, the category list leads to the
 * themes of the chosen category. When PlaceAppIsChooseTheme is false, a rebuilt dashboard goes
 * straight to ThemesFragment.
 */
package com.pribedor.placeapp.fragments.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ThemeCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ThemesTableAdapter;
import com.pribedor.placeapp.fragments.profiles.ProfileTest;
import com.pribedor.placeapp.objects.Theme;
import com.pribedor.placeapp.objects.ThemeCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemesFragmentTest {
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		dashboard = TestSupport.startDashboard();
		ThemeCategory category = new ThemeCategory();
		category.setID(1);
		category.setTitle("Villes");
		new ThemeCategoriesTableAdapter(dashboard).addThemeCategory(category, 0);
		String[] titles = { "Lyon", "Marseille", "Boutique" };
		for (int i = 0; i < 3; i++) {
			Theme theme = new Theme();
			theme.setTitle(titles[i]);
			// The first two themes get category 0, which no stored category has, and only the
			// third gets category 1, the stored category's ID.
			theme.setThemeCategoryID(i < 2 ? 0 : 1);
			new ThemesTableAdapter(dashboard).addTheme(theme);
		}
	}

	private ListView showThemes(Class<?> page) {
		dashboard.showThemes();
		// Which page appears depends on the config, so the caller names the class to wait for.
		assertTrue(TestSupport.idleUntil(() -> page.isInstance(ProfileTest.page(dashboard))));
		return (ListView) ProfileTest.page(dashboard).getView().findViewById(R.id.list);
	}

	@Test
	public void categoriesOpenTheirThemes() {
		ListView list = showThemes(ThemeCategoriesFragment.class);
		assertEquals(1, list.getCount());
		// The only row is the category with ID 1, and tapping it lists just the one theme whose
		// category is 1.
		list.performItemClick(null, 0, 0);
		assertTrue(TestSupport.idleUntil(() -> ProfileTest.page(dashboard) instanceof ThemesFragment));
		ListView themes = (ListView) ProfileTest.page(dashboard).getView().findViewById(R.id.list);
		assertEquals("Boutique", themes.getItemAtPosition(0));
		assertEquals(1, themes.getCount());
	}

	@Test
	public void withoutCategoriesAllThemesShow() {
		new ConfigsTableAdapter(dashboard).addConfig("PlaceAppIsChooseTheme", "false");
		// The new config takes effect through a new activity, so the dashboard is rebuilt after
		// the config is written; the one made in setUp is left unused.
		dashboard = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		// Two rows are expected out of the three stored themes.
		assertEquals(2, showThemes(ThemesFragment.class).getCount());
	}
}
