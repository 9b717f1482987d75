/*
 * Runs tables, the carousel header, grids and the More page on a Device with native graphics,
 * mostly from the sample church's main screen. Parsing rules are checked by feeding XML strings
 * straight into a parser and handler pair. The helpers search only shown views, and show() puts a
 * handler parsed here on screen without fetching. Feed-level tests cover android-specific elements
 * overriding generic ones, unknown handlers, a missing table element, and which XML namespace each
 * parser takes double images from.
 */
package com.lanmetra.thechurchapp.handlers.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.grid.GridHandler;
import com.lanmetra.thechurchapp.handlers.grid.GridParser;
import com.lanmetra.thechurchapp.handlers.location.LocationsHandler;
import com.lanmetra.thechurchapp.handlers.more.MoreHandler;
import com.lanmetra.thechurchapp.handlers.more.MoreParser;
import com.lanmetra.thechurchapp.handlers.system.PhoneHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tables, carousel header, grid and the More page, run from the sample church. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableJobsTest {
	/**
	 * These are three namespaces for double-resolution image elements, and each parser is expected
	 * to read images only from its own, as the last test checks.
	 */
	private static final String TABLE_NS = "http://dashboard.thechurchapp.org/platform/feeds/schemas/double/";
	private static final String GRID_NS = "http://schemas.example/platform/feeds/schemas/double/";
	private static final String MORE_NS = "http://dashboard.appfeeds.example/platform/feeds/schemas/double/";

	private final Device device;

	/**
	 * JUnit builds a new instance for each test method, so each test gets a fresh Device.
	 */
	public TableJobsTest() throws Exception {
		device = new Device();
	}

	/**
	 * isShown needs the view and every ancestor to be visible and attached, so views in hidden
	 * tabs or pages are left out.
	 */
	private static List<View> shownViews(Activity a) {
		List<View> shown = new ArrayList<>();
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v.isShown()) {
				shown.add(v);
			}
		}
		return shown;
	}

	private static List<String> texts(Activity a) {
		List<String> texts = new ArrayList<>();
		for (View v : shownViews(a)) {
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	/** The shown list of table rows (plain or grid). */
	private static ListView table(Activity a) {
		// A list with header views wraps its adapter in a HeaderViewListAdapter, so the wrapped
		// adapter is unwrapped before the ItemListAdapter check; null means no such list is shown.
		for (View v : shownViews(a)) {
			if (v instanceof ListView && (((ListView) v).getAdapter() instanceof HeaderViewListAdapter
					? ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof ItemListAdapter
					: ((ListView) v).getAdapter() instanceof ItemListAdapter)) {
				return (ListView) v;
			}
		}
		return null;
	}

	/**
	 * Searches adapter items rather than child views, so rows that are not laid out are still
	 * found, and i counts header positions too. The item-click listener gets a null view. Fails
	 * the test when no row has the name.
	 */
	private static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof TableRow && name.equals(((TableRow) row).getName())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no row " + name);
	}

	/**
	 * The action bar title keeps its shown text in a child with id text.
	 */
	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.actionbar_title).findViewById(R.id.text)).getText().toString();
	}

	/**
	 * Parses into the given handler and hands it back, so a cast CreateHandler result can be
	 * parsed and used in one expression.
	 */
	private static <T extends ActionHandler> T parse(T handler, ApiParser parser, String xml) {
		parser.parse(xml, handler);
		return handler;
	}

	/** Shows a handler whose feed was parsed here, as FragmentHostActivity shows a loaded one. */
	private Activity show(Activity from, NavigationHandler handler) {
		// The state is set before getFragment so the fragment is built for data already loaded
		// rather than one still to download.
		handler.dataState = ActionHandler.DownloadState.DOWNLOAD_COMPLETE;
		FragmentHostActivity.startFragment(handler.getFragment(), from);
		device.run(500);
		return device.current();
	}

	/**
	 * Wraps row XML in the data and table elements; a feed without the table element fails to
	 * parse.
	 */
	private static String table(String rows) {
		return "<data><table>" + rows + "</table></data>";
	}

	@Test
	public void tableShowsHeaderAndRowsAndOpensRowAndFeaturedHandlers() {
		Activity main = device.launch(null);
		assertTrue(texts(main).containsAll(Arrays.asList("Sermon Series", "All weeks at a glance", "Highlights", "Browse every week", "Listen or watch")));
		ListView list = table(main);
		// The second laid-out child of the main table must already have its thumbnail drawable
		// set.
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.row_thumbnail)).getDrawable());

		tapRow(list, "Latest Sermon");
		device.run(500);
		assertTrue(texts(device.current()).contains("Grace Abounds"));
		device.back();
		device.run(300);

		// The second featured item in the header opens the Highlights carousel.
		main.findViewById(R.id.table_featured2).performClick();
		device.run(500);
		Activity carousel = device.current();
		assertEquals("Highlights", title(carousel));
		assertTrue(texts(carousel).contains("Easter Services"));
	}

	@Test
	public void carouselPagesThroughItemsAndReloadFetchesAgain() {
		tapRow(table(device.launch(null)), "Highlights");
		device.run(500);
		Activity a = device.current();
		ViewPager pager = (ViewPager) a.findViewById(R.id.large_carousel);
		TextView description = (TextView) a.findViewById(R.id.description);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(description.getText().toString().startsWith("Celebrate Easter"));

		// After a little over five seconds with no input the pager has turned from page 0 to page
		// 1, and the description follows it.
		device.step(5100);
		device.run(300);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(description.getText().toString().startsWith("Youth camp"));

		// Tapping a carousel row jumps the pager to that row's page; Serve Day is page 2.
		tapRow(table(a), "Serve Day");
		device.run(300);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(description.getText().toString().startsWith("Serve Day"));

		// Reload replaces the row objects, so the same position now gives a different instance,
		// while the shown page stays on Serve Day.
		Object before = table(a).getItemAtPosition(1);
		a.findViewById(R.id.carousel_reload).performClick();
		device.run(500);
		Object after = table(a).getItemAtPosition(1);
		assertNotSame(before, after);
		assertEquals("Easter Services", ((TableRow) after).getName());
		assertTrue(description.getText().toString().startsWith("Serve Day"));
	}

	@Test
	public void gridShowsSquareCellsInColumnsAndCellTapOpensHandler() {
		tapRow(table(device.launch(null)), "Sermon Series");
		device.run(500);
		Activity a = device.current();
		assertEquals("Sermon Series", title(a));
		assertTrue(a.findViewById(R.id.table_banner).isShown());
		List<View> cells = new ArrayList<>();
		for (View v : shownViews(a)) {
			// Grid cells are the shown views tagged with their TableRow that take clicks; two
			// cells sharing a top sit side by side in one grid row.
			if (v.getTag() instanceof TableRow && v.hasOnClickListeners()) {
				cells.add(v);
			}
		}
		assertTrue(cells.size() >= 2);
		assertEquals(cells.get(0).getTop(), cells.get(1).getTop());
		View image = cells.get(0).findViewById(R.id.row_thumbnail);
		// The cell thumbnail is square: its width equals its height.
		assertEquals(image.getWidth(), image.getHeight());
		assertEquals("Week 1: Beginnings", ((TextView) cells.get(0).findViewById(R.id.row_name)).getText().toString());
		assertTrue(cells.get(0).findViewById(R.id.row_name).isShown());

		cells.get(1).performClick();
		device.run(500);
		assertTrue(texts(device.current()).contains("Grace Abounds"));
	}

	@Test
	public void gridTitlesOverlaidOrHiddenByTitlePosition() {
		Activity main = device.launch(null);
		// With either title position the name under the image is hidden, and the text Cell shows
		// only when it is overlaid.
		for (String position : new String[] { "overlay", "none" }) {
			GridHandler grid = parse((GridHandler) NavigationHandler.CreateHandler("grid", "/feeds/grid"), new GridParser(),
					table("<tablesettings><grid-titleposition>" + position + "</grid-titleposition></tablesettings><row><title>Cell</title><handler>phone</handler></row>"));
			Activity a = show(main, grid);
			assertTrue(!a.findViewById(R.id.row_name).isShown());
			assertEquals("overlay".equals(position), texts(a).contains("Cell"));
			// Back returns to main so that the next pass starts from the same screen.
			device.back();
		}
	}

	@Test
	public void morePageShowsContentAndButtonsNavigate() {
		Activity main = device.launch(null);
		// Tab index 4 is the More page in the sample church.
		main.getActionBar().setSelectedNavigationItem(4);
		device.run(800);
		List<String> texts = texts(main);
		assertTrue(texts.contains("Sample Church meets every Sunday at 9am and 11am. Everyone is welcome: come as you are."));
		assertTrue(main.findViewById(R.id.banner_container).isShown());
		// the feed's link buttons come before its prebuttons; the android name wins
		assertEquals(Arrays.asList("View Map", "Give", "Sermon Series", "Events"), buttons(main, R.id.more_pre_buttons));
		assertEquals(Arrays.asList("Call Us", "Website"), buttons(main, R.id.more_post_buttons));

		// View Map opens an in-app screen whose intent carries a LocationsHandler. Give leaves the
		// app as a VIEW intent recorded in device.outside.
		tapButton(main, "View Map");
		device.run(500);
		assertTrue(device.current().getIntent().getParcelableExtra("keyHandlerParcel") instanceof LocationsHandler);
		device.back();
		device.run(300);
		tapButton(main, "Give");
		device.run(300);
		assertEquals("android.intent.action.VIEW http://www.church.example/give", Device.describe(device.outside.get(device.outside.size() - 1)));
	}

	/**
	 * Collects shown TextView labels inside one button grid in view-tree order, which is the order
	 * the test compares.
	 */
	private static List<String> buttons(Activity a, int gridId) {
		List<String> names = new ArrayList<>();
		for (View v : Device.views(a.findViewById(gridId))) {
			if (v instanceof TextView && v.isShown()) {
				names.add(((TextView) v).getText().toString());
			}
		}
		return names;
	}

	private static void tapButton(Activity a, String name) {
		for (View v : shownViews(a)) {
			// Requiring a click listener skips plain labels that share the button's text, and
			// contentEquals compares the CharSequence without converting it.
			if (v instanceof TextView && name.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		fail("no button " + name);
	}

	@Test
	public void moreBannerHiddenWhenAnImageFails() {
		Activity main = device.launch(null);
		// The only banner image fails to load, so the banner container is GONE rather than showing
		// an empty slot.
		MoreHandler more = parse((MoreHandler) NavigationHandler.CreateHandler("moreInfo", "/feeds/more"), new MoreParser(),
				"<data><header><title>About</title></header><content><images><image>http://api.church.example/images/missing.png</image></images></content></data>");
		Activity a = show(main, more);
		assertEquals(View.GONE, a.findViewById(R.id.banner_container).getVisibility());
	}

	@Test
	public void androidValuesWinAndGenericFillsOnlyEmptyFields() {
		// Row 1 gives both generic and android values for name, handler and link, and the android
		// values win. Row 2 has only generic values, which fill its empty fields. The first
		// featured header item follows the same rule, so handlerandroid phone beats handler grid.
		TableHandler h = parse(new TableHandler(), new TableParser(), "<data><header><firstfeatured><handlerandroid>phone</handlerandroid><handler>grid</handler><link>1</link></firstfeatured></header><table>"
				+ "<row><name>Generic</name><nameandroid>Android</nameandroid><handlerandroid>phone</handlerandroid><handler>grid</handler><linkandroid>555</linkandroid><link>/feeds/grid</link></row>"
				+ "<row><name>Plain</name><handler>grid</handler><link>/feeds/grid</link></row></table></data>");
		TableRow android = h.tableRows.get(0);
		assertEquals("Android", android.getName());
		assertTrue(android.getHandler() instanceof PhoneHandler);
		assertTrue(android.getHandler().getFeedSource().toString().endsWith("555"));
		assertTrue(h.getHeaderItem(0).getNavigationHandler() instanceof PhoneHandler);
		assertEquals("Plain", h.tableRows.get(1).getName());
		assertTrue(h.tableRows.get(1).getHandler() instanceof GridHandler);
	}

	@Test
	public void unknownHandlerRowIsKeptAndItsTapShowsError() {
		Activity main = device.launch(null);
		TableHandler h = parse((TableHandler) NavigationHandler.CreateHandler("table", "/feeds/home"), new TableParser(),
				table("<row><name>Odd</name><handler>noSuchThing</handler><link>/x</link></row>"));
		// A row with an unrecognised handler stays in the list with a null handler instead of
		// being dropped at parse time.
		assertEquals(1, h.tableRows.size());
		assertNull(h.tableRows.get(0).getHandler());
		Activity a = show(main, h);
		// Tapping it shows the error_handler_content toast instead of navigating.
		tapRow(table(a), "Odd");
		assertEquals(a.getString(R.string.error_handler_content), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tableIsRequiredAndHeaderOptional() {
		// One row with no header parses, while a feed with a header but no table throws a
		// RuntimeException.
		assertEquals(1, parse(new TableHandler(), new TableParser(), table("<row><name>Only</name></row>")).tableRows.size());
		try {
			parse(new TableHandler(), new TableParser(), "<data><header><title>No table</title></header></data>");
			fail("a feed without table parsed");
		} catch (RuntimeException expected) {
		}
		Activity main = device.launch(null);
		// A table handler pointed at the More feed path ends on a screen showing the default error
		// title.
		NavigationHandler.CreateHandler("table", "/feeds/more").navigate(main);
		device.run(800);
		assertTrue(texts(device.current()).contains(main.getString(R.string.error_default_title)));
	}

	@Test
	public void eachParserReadsDoubleImagesInItsOwnNamespaceOnly() {
		// The template fills three %s: the element name, the last path segment of the URL and the
		// closing tag. A kept URL therefore ends in /t or /g and tells which namespace it came
		// from.
		String tableRow = "<row xmlns:t='" + TABLE_NS + "' xmlns:g='" + GRID_NS + "'><name>r</name><%s>http://i.example/%s</%s></row>";
		TableHandler t = parse(new TableHandler(), new TableParser(),
				table(String.format(tableRow, "t:icon", "t", "t:icon") + String.format(tableRow, "g:icon", "g", "g:icon")));
		// The table parser keeps t:icon and ignores g:icon, leaving the second row with no URL;
		// the grid parser does the reverse with image elements.
		assertTrue(t.tableRows.get(0).getOptimalUrlForWidth(100).toString().endsWith("/t"));
		assertNull(t.tableRows.get(1).getOptimalUrlForWidth(100));
		GridHandler g = parse(new GridHandler(), new GridParser(),
				table(String.format(tableRow, "g:image", "g", "g:image") + String.format(tableRow, "t:image", "t", "t:image")));
		assertTrue(g.tableRows.get(0).getOptimalUrlForWidth(100).toString().endsWith("/g"));
		assertNull(g.tableRows.get(1).getOptimalUrlForWidth(100));
		String more = "<data xmlns:m='" + MORE_NS + "' xmlns:t='" + TABLE_NS + "'><header><title>x</title></header><content><%s><image>http://i.example/1</image></%s></content></data>";
		// The More parser reads images only under m:images; under t:images, bannerURLs stays null
		// rather than becoming an empty list.
		assertEquals(1, parse(new MoreHandler(), new MoreParser(), String.format(more, "m:images", "m:images")).bannerURLs.size());
		assertNull(parse(new MoreHandler(), new MoreParser(), String.format(more, "t:images", "t:images")).bannerURLs);
	}
}
