/*
 * Exercises the locations list, its map and location detail on a simulated device. The list sorts
 * by title without a GPS fix and by distance with one set through device.gps. A map pin and a list
 * row share one popup, which opens the detail. Platform's static instance holds the last fix, so
 * forgetFix clears it by reflection before each test that needs no fix.
 */
package com.lanmetra.thechurchapp.handlers.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.Platform;
import com.lanmetra.widgets.map.LocationMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
	private Device device;
	private Activity main;

	/** Platform keeps the last fix for the life of the app; each test is a new device without one. */
	private static void forgetFix() throws Exception {
		// Sets the private static field instance to null, so nothing held through it from an
		// earlier test stays reachable.
		Field platform = Platform.class.getDeclaredField("instance");
		platform.setAccessible(true);
		platform.set(null, null);
	}

	private void launch() throws Exception {
		forgetFix();
		device = new Device();
		main = device.launch(null);
	}

	/**
	 * Returns the first view of the type in tree order, shown or not, or null.
	 */
	private static <T extends View> T find(Activity a, Class<T> type) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (type.isInstance(v)) {
				return type.cast(v);
			}
		}
		return null;
	}

	private static boolean shows(Activity a, String text) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
				return true;
			}
		}
		return false;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The titles the list's rows show, top first. */
	private static List<String> titles(ListView list) {
		// Builds every row through the adapter with no view to reuse, so rows scrolled off screen
		// are read too. getChildAt would give only the laid-out ones.
		List<String> titles = new ArrayList<>();
		for (int p = 0; p < list.getCount(); p++) {
			titles.add(text(list.getAdapter().getView(p, null, list), R.id.title));
		}
		return titles;
	}

	/**
	 * A detail row matches when its title text equals the name; the rows' subtitles and clicks are
	 * then checked.
	 */
	private static View item(Activity a, String name) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v.getId() == R.id.detailItem && name.equals(text(v, R.id.title))) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void mapListsLocationsByTitleThenByDistanceAndAPinOrRowPopupOpensTheDetail() throws Exception {
		launch();
		Device.tapRow(main, "Locations");
		device.run(1500);
		Activity map = device.current();
		assertTrue(shows(map, "Our Campuses"));
		ListView list = (ListView) map.findViewById(android.R.id.list);
		// With no fix the rows go by title.
		assertEquals(Arrays.asList("Lakeside Chapel", "Main Campus", "North Campus", "South Campus"), titles(list));

		// Once a fix is set the list reorders by distance. The second row shows its distance in
		// miles with one decimal.
		device.gps(30.40, -97.72);
		device.run(500);
		assertEquals(Arrays.asList("North Campus", "Main Campus", "Lakeside Chapel", "South Campus"), titles(list));
		assertTrue(text(list.getAdapter().getView(1, null, list), R.id.distance).matches("9\\.\\d mi"));

		// the user pans the map to the third pin and taps it
		LocationMapView pins = find(map, LocationMapView.class);
		// The map centres on location 2, the third row in the current order, and a touch at its
		// middle taps that pin. The popup then names it and the list checks the same row.
		pins.centerOnLocation(2);
		long now = SystemClock.uptimeMillis();
		pins.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pins.getWidth() / 2f, pins.getHeight() / 2f, 0));
		pins.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pins.getWidth() / 2f, pins.getHeight() / 2f, 0));
		device.run(500);
		View popup = map.findViewById(R.id.locationPopup);
		assertTrue(popup.isShown());
		assertEquals("Lakeside Chapel", text(popup, R.id.title));
		assertEquals(2, list.getCheckedItemPosition());

		// Clicking another row moves the popup to that location, and clicking the popup opens its
		// detail.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		device.run(500);
		assertEquals("Main Campus", text(popup, R.id.title));
		popup.performClick();
		device.run(1500);
		assertEquals("Main Campus", text(device.current().findViewById(R.id.infoContainer), R.id.title));
	}

	@Test
	public void emptyFeedShowsTheErrorView() throws Exception {
		launch();
		// An empty locations feed shows the error view over an empty list.
		NavigationHandler.CreateHandler("locations", "/feeds/locations-empty").navigate(main);
		device.run(1500);
		assertTrue(device.current().findViewById(R.id.error_title).isShown());
		assertTrue(find(device.current(), ListView.class).getCount() == 0);
	}

	@Test
	public void nearbyListsByDistanceAndTheDetailOffersDirectionsServiceTimesPhoneAndWebsite() throws Exception {
		launch();
		// The fix is set before navigating, so the first load already sorts by distance.
		device.gps(30.27, -97.74);
		NavigationHandler.CreateHandler("locations nearby", "/feeds/locations").navigate(main);
		device.run(1500);
		ListView list = find(device.current(), ListView.class);
		assertEquals(Arrays.asList("Main Campus", "South Campus", "North Campus", "Lakeside Chapel"), titles(list));
		Device.tapRow(device.current(), "Main Campus");
		device.run(1500);

		Activity detail = device.current();
		assertEquals("Main Campus", text(detail.findViewById(R.id.infoContainer), R.id.title));
		assertEquals("100 Congress Ave Austin, TX 78701", text(detail.findViewById(R.id.infoContainer), R.id.address));
		assertNotNull(find(detail, LocationMapView.class));
		assertEquals("Sundays 9:00 and 11:00 AM", text(item(detail, "Service Times"), R.id.subtitle));
		// on a phone set to German, whose decimal separator is a comma
		Locale locale = Locale.getDefault();
		// The German default is set only around the click and restored in finally, so a failure
		// cannot leave it behind. The start address must still use points and six decimals.
		Locale.setDefault(Locale.GERMANY);
		try {
			detail.findViewById(R.id.directions).performClick();
		} finally {
			Locale.setDefault(locale);
		}
		device.run(500);
		// Outside intents in order: 0 is directions, 1 is the phone dial.
		Intent directions = device.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertTrue(directions.getDataString().startsWith("http://maps.google.com/maps?saddr=30.270000,-97.740000&"));
		item(detail, "Phone").performClick();
		device.run(500);
		assertEquals(Intent.ACTION_DIAL, device.outside.get(1).getAction());
		assertEquals("tel:512-555-0100", device.outside.get(1).getDataString());

		// Website opens an in-app WebView, whose loaded page device.page reports.
		item(detail, "Website").performClick();
		device.run(1500);
		assertEquals("http://www.church.example/", device.page(find(device.current(), WebView.class)));
	}

	@Test
	public void feedSkipsALocationWithoutPlaceAndAReloadReplacesTheLocations() throws Exception {
		forgetFix();
		LocationsHandler handler = new LocationsHandler();
		String feed = "<data><title>Campuses</title><location><address>2 Side St</address></location><location><title>Chapel</title><address>1 Main St</address></location>"
				+ "<location><title>Nowhere</title></location></data>";
		// A second parse of the same feed replaces the locations rather than adding to them, so
		// the count stays 2. The location with a title but no address is dropped, while the one
		// with only an address is kept.
		assertTrue(handler.parseJson(feed));
		assertTrue(handler.parseJson(feed));
		assertEquals(2, handler.getLocations().size());
		assertEquals("Campuses", handler.getTitle());
		// without a position the list goes by title, the untitled location last
		handler.sortLocations();
		assertEquals("Chapel", handler.getLocations().get(0).title);
		assertNull(handler.getLocations().get(1).title);
	}
}
