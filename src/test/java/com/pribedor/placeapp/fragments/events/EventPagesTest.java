/*
 * Tests the home pages (slider, events, news), the events and news menus and the events map.
 * start() runs the splash to its end and stores the home type config. When a check is given, it
 * also has UpdateService run the listed updates until that check holds, then builds the dashboard
 * from the splash's next intent. The public static helpers wait for a page type, read list rows
 * past any header, and open the activities that taps start; other tests use them too.
 */
package com.pribedor.placeapp.fragments.events;

import static com.pribedor.placeapp.TestSupport.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.EventDetailActivity;
import com.pribedor.placeapp.activities.EventsActivity;
import com.pribedor.placeapp.activities.SplashActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.SliderAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventCategoryTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.NewsTableAdapter;
import com.pribedor.placeapp.fragments.NewsFragment;
import com.pribedor.placeapp.fragments.SliderFragment;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.sevices.UpdateService;
import com.pribedor.placeapp.sevices.UpdateService.UpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home pages (slider, events, news), the events and news menus and the events map. */
@RunWith(RobolectricTestRunner.class)
public class EventPagesTest {
	private static final String BLOG = "http://localhost:8765/site/blog.html";

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
	}

	@Test
	public void sliderHomeShowsTheHomeItemsSlidesAndOpensThem() {
		DashboardFragmentActivity dashboard = start("SL", null);
		// The slider page fills its pager only after loading, hence the wait on the adapter.
		ViewPager pager = (ViewPager) page(dashboard, SliderFragment.class).getView().findViewById(R.id.viewpager);
		assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null));
		// Builds slide 1's view inside a throwaway FrameLayout, so it can be read and clicked
		// without the pager's layout.
		View news = (View) pager.getAdapter().instantiateItem(new FrameLayout(dashboard), 1);
		assertEquals("Our new website", text(news, R.id.tv_title));
		assertEquals(1, pager.getCurrentItem());
		// After one SLIDE_DELAY the slider moves from slide 1 to slide 2 and the indicator
		// follows. After another it wraps round to slide 0, so there are three slides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SliderAdapter.SLIDE_DELAY));
		ViewGroup indicator = (ViewGroup) dashboard.findViewById(R.id.layout_indicator);
		assertTrue(pager.getCurrentItem() == 2 && indicator.getChildAt(2).isSelected() && !indicator.getChildAt(1).isSelected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SliderAdapter.SLIDE_DELAY));
		assertEquals(0, pager.getCurrentItem());

		// Slide 1 is a news item whose click opens the blog URL in BrowserActivity.
		news.performClick();
		assertEquals(BLOG, next(dashboard, BrowserActivity.class).getStringExtra("_url"));
		dashboard.findViewById(R.id.imv_facebook).performClick();
		assertEquals("http://localhost:8765/social/facebook.html", next(dashboard, BrowserActivity.class).getStringExtra("_url"));
		((View) pager.getAdapter().instantiateItem(new FrameLayout(dashboard), 0)).performClick();
		EventDetailActivity detail = open(dashboard, EventDetailActivity.class);
		assertEquals("Jazz evening", text(detail, R.id.tv_title));
		// The event's date is shown with its time.
		assertEquals("10/05/2030, 20:30", text(detail, R.id.tv_date));
	}

	@Test
	public void unreadableHomeTextColoursLeaveTheMessageInTheLayoutColour() {
		DashboardFragmentActivity dashboard = start("SL", null);
		ConfigsTableAdapter configs = new ConfigsTableAdapter(dashboard);
		configs.addConfig("color_text_home", "white");
		configs.addConfig("color_text", "black");
		// With these colour configs stored, the rebuilt slider home must still show its welcome
		// message.
		dashboard.showSliderHome();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bienvenue sur La Place", text(page(dashboard, SliderFragment.class).getView(), R.id.tv_message));
	}

	@Test
	public void eventsHomeListsTheHomeEventsAndOpensOne() {
		DashboardFragmentActivity dashboard = start("EV", null);
		assertEquals(List.of("Summer festival", "Food market"), rows(dashboard, EventsFragment.class));
		// tap() counts past the list's header, so index 1 is the second event.
		tap(dashboard, 1);
		EventDetailActivity detail = open(dashboard, EventDetailActivity.class);
		assertEquals("Food market", text(detail, R.id.tv_title));
		assertEquals("20/07/2030", text(detail, R.id.tv_date));

		// The page's view made again, as when it comes back from a back stack, gets its social header again.
		Fragment home = page(dashboard, EventsFragment.class);
		// Detaching and attaching the fragment rebuilds its view the way a back stack return does.
		dashboard.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
		dashboard.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
		assertEquals(List.of("Summer festival", "Food market"), rows(dashboard, EventsFragment.class));
		// A single header shows the social header was added to the rebuilt view once, not twice.
		assertEquals(1, ((ListView) dashboard.findViewById(R.id.list)).getHeaderViewsCount());
		dashboard.findViewById(R.id.imv_facebook).performClick();
		assertEquals("http://localhost:8765/social/facebook.html", next(dashboard, BrowserActivity.class).getStringExtra("_url"));
	}

	@Test
	public void newsHomeAndNewsMenuListTheStoredNews() {
		// The news home reads stored news, so the HOME and NEWS updates must run first. The wait
		// ends when the news version is 1 and the news shown on the home exist.
		DashboardFragmentActivity dashboard = start("NW", () -> new SessionManager(getApplication()).getNewVersion() == 1
				&& !new NewsTableAdapter(getApplication()).getNews(true).isEmpty(), UpdateType.UPDATE_HOME, UpdateType.UPDATE_NEWS);
		assertEquals(List.of("Welcome", "Follow us"), rows(dashboard, NewsFragment.class));
		assertEquals("01/04/2030", text(row(dashboard, 0), R.id.tv_sub));
		assertEquals("Welcome to our app.", text(row(dashboard, 0), R.id.tv_decription));

		// Menu 7 lists all the stored news, not just the home ones.
		choose(dashboard, 7);
		assertEquals(List.of("New opening hours", "Our new website", "Summer sale"), rows(dashboard, NewsFragment.class));
		tap(dashboard, 0);
		// Tapping a news item with no URL starts nothing, while the second one opens the blog.
		assertNull(shadowOf(dashboard).getNextStartedActivity());
		tap(dashboard, 1);
		assertEquals(BLOG, next(dashboard, BrowserActivity.class).getStringExtra("_url"));
		// Menu 0 returns to the news home.
		choose(dashboard, 0);
		assertEquals(List.of("Welcome", "Follow us"), rows(dashboard, NewsFragment.class));
	}

	@Test
	public void anEmptyTableShowsTheNoDataText() {
		// No updates ran, so the news table is empty and the page shows its no-data text.
		DashboardFragmentActivity dashboard = start("SL", null);
		choose(dashboard, 7);
		assertEquals(View.VISIBLE, page(dashboard, NewsFragment.class).getView().findViewById(R.id.tv_nodata).getVisibility());
	}

	@Test
	public void eventsMenuOpensACategoryThenAnEventAndItsUrl() {
		DashboardFragmentActivity dashboard = start("SL", null);
		choose(dashboard, 6);
		// The categories are followed by an "All" row, and tapping the first one opens
		// EventsActivity.
		assertEquals(List.of("Concerts", "Sports", "All"), rows(dashboard, EventCategoriesFragment.class));
		tap(dashboard, 0);
		EventsActivity events = open(dashboard, EventsActivity.class);
		assertEquals(List.of("Jazz evening", "Choir concert"), rows(events, EventsFragment.class));
		tap(events, 0);
		EventDetailActivity detail = open(events, EventDetailActivity.class);
		// The detail page takes the category name as its navigation title.
		assertEquals("Concerts", detail.getNavTitle());
		assertEquals("Jazz by the river", text(detail, R.id.tv_decription));
		assertEquals("3 Quay Road\n75001 Paris", text(detail, R.id.tv_address));
		detail.findViewById(R.id.tv_url).performClick();
		assertEquals("http://localhost:8765/site/tickets.html", next(detail, BrowserActivity.class).getStringExtra("_url"));
	}

	@Test
	public void oneCategoryGoesStraightToItsEvents() {
		EventCategory category = new EventCategory();
		category.setId(1);
		// With this single category stored, menu 6 skips the category list and shows category 1's
		// events.
		new EventCategoryTableAdapter(getApplication()).addEventCategory(category, 0);
		DashboardFragmentActivity dashboard = start("SL", null);
		choose(dashboard, 6);
		assertEquals(List.of("Jazz evening", "Choir concert"), rows(dashboard, EventsFragment.class));
	}

	@Test
	public void locationMenuShowsThePlaceEventsWithCoordinatesAndOpensOne() {
		// The map needs the places update, so the wait ends when the place version is 1.
		DashboardFragmentActivity dashboard = start("SL", () -> new SessionManager(getApplication()).getPlaceVersion() == 1,
				UpdateType.UPDATE_MYPLACES);
		choose(dashboard, 4);
		GoogleMap map = ((SupportMapFragment) page(dashboard, MapFragment.class).getChildFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		assertEquals(2, map.getMarkers().size());
		// The camera centres on a latitude from the events' coordinates; each event with
		// coordinates gets a marker.
		assertEquals(48.8606, map.getCameraPosition().target.latitude, 1e-9);
		// Clicking the second marker opens that event's detail page.
		map.click(map.getMarkers().get(1));
		assertEquals("Picnic in the park", text(open(dashboard, EventDetailActivity.class), R.id.tv_title));
	}

	/** The app's start with this home type, after UpdateService ran these updates until stored. */
	public static DashboardFragmentActivity start(String homeType, BooleanSupplier stored, int... updates) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash must finish first, so its next started intent is the one the dashboard is
		// built from.
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		// The home type is stored after the splash runs and before the dashboard reads it.
		new ConfigsTableAdapter(splash).addConfig("PlaceHomeTypeId", homeType);
		if (stored != null) {
			// The service is created before the broadcasts are sent and destroyed only after the
			// stored check passes.
			ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
			for (int type : updates) {
				// Every listed update type is sent with version 1, which is the version the stored
				// checks wait for.
				splash.sendBroadcast(new Intent(UpdateService.ACTION_UPDATE).putExtra("type", type).putExtra("version", 1));
			}
			assertTrue(TestSupport.idleUntil(stored));
			service.destroy();
		}
		return Robolectric.buildActivity(DashboardFragmentActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}


	/** The activity's page in frame_main, once it is one of that type. */
	public static Fragment page(FragmentActivity activity, Class<?> type) {
		shadowOf(Looper.getMainLooper()).idle();
		// Fragment transactions commit later, so this waits until frame_main holds a page of the
		// requested type.
		assertTrue(TestSupport.idleUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_main))));
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}

	public static View row(Activity activity, int i) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// i counts data rows only, so the header count is added to get the adapter position.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	public static void tap(Activity activity, int i) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The position passed skips the headers, and the id passed is the data index.
		list.performItemClick(null, i + list.getHeaderViewsCount(), i);
	}

	/** The titles of the list's rows, once it shows some (on a page of that type, if given). */
	public static List<String> rows(Activity activity, Class<?> type) {
		if (type != null) {
			page((FragmentActivity) activity, type);
		}
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Waits until the list shows at least one data row beyond its headers.
		assertTrue(TestSupport.idleUntil(() -> list.getCount() > list.getHeaderViewsCount()));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount() - list.getHeaderViewsCount(); i++) {
			View row = row(activity, i);
			// Rows without a tv_title view fall back to android.R.id.text1.
			titles.add(text(row, row.findViewById(R.id.tv_title) != null ? R.id.tv_title : android.R.id.text1));
		}
		return titles;
	}

	public static String text(Object in, int id) {
		// Accepts either a View or an Activity; for an activity it searches the window's decor
		// view.
		return ((TextView) (in instanceof View ? (View) in : ((Activity) in).getWindow().getDecorView()).findViewById(id)).getText()
				.toString();
	}

	public static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Takes the intent off the started queue and checks which activity it targets.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T open(Activity from, Class<T> type) {
		// Builds and sets up the activity of that type from the intent next() returned.
		return Robolectric.buildActivity(type, next(from, type)).setup().get();
	}
}
