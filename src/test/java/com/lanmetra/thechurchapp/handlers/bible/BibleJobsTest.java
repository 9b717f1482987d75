/*
 * Robolectric tests of the Bible tab. openBibleTab launches the app and selects tab 1. The tests
 * then read the URL its WebView loaded and pass it app-scheme links by calling the WebView
 * client's shouldOverrideUrlLoading directly. They also tap list rows and the action-bar title,
 * then check the resulting activity, page URL and audio track. The last tests drive BibleHandler's
 * URL readers, BibleParser and BibleBookParser without any UI. The helpers share the device and
 * main fields set by openBibleTab, so it must run before any of them.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BibleJobsTest {
	/**
	 * The base of every chapter URL; the path adds language, version, book code and chapter.
	 */
	private static final String TEXT = "http://bible-service.example/bible/auto/";
	private Device device;
	private Activity main;

	private void openBibleTab() throws Exception {
		device = new Device();
		main = device.launch(null);
		main.getActionBar().setSelectedNavigationItem(1);
		device.run(1000);
	}

	private WebView web() {
		for (View v : Device.views(main.getWindow().getDecorView())) {
			if (v instanceof WebView && v.isShown()) {
				return (WebView) v;
			}
		}
		return null;
	}

	/** The page's own script or link going to url (there is no browser engine). */
	private boolean pageGoesTo(String url) {
		WebView web = web();
		// No browser engine runs, so the link goes straight to the client; true means the app
		// handled it instead of letting it load.
		boolean handled = web.getWebViewClient().shouldOverrideUrlLoading(web, url);
		device.run(500);
		return handled;
	}

	private static View shown(Activity a, String text) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		return null;
	}

	private void tapRow(String text) {
		View v = shown(device.current(), text);
		// Climbs from the matched text to the row that is a direct child of the list, since
		// performItemClick needs that child and its position.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		device.run(1000);
	}

	private static int indicator(Activity a, String row, int id) {
		// The indicator image sits in the same row as the text and is found through the text
		// view's parent.
		ImageView icon = (ImageView) ((View) shown(a, row).getParent()).findViewById(id);
		// getCreatedFromResId gives the drawable's resource id, which tells a selected marker from
		// a plain one.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** The action-bar title, whose inner button takes the taps. */
	private TextView title() {
		return (TextView) main.findViewById(R.id.actionbar_title).findViewById(R.id.button);
	}

	@Test
	public void readChapter() throws Exception {
		openBibleTab();
		assertEquals(TEXT + "EN/KJV/MRK/1", device.page(web()));
		// After loading, the app runs a script that asks the page for the book's title. The page's
		// answer is the newchapter link sent next.
		assertEquals("javascript:document.location = 'fcbhbible:newchapter:' + bookTitle(\"MRK\") + ':1'", shadowOf(web()).getLastLoadedUrl());
		assertTrue(pageGoesTo("fcbhbible:newchapter:Mark:1"));
		// The title shows the book name and chapter taken from that link.
		assertEquals("Mark 1", title().getText().toString());
	}

	/** Taps the title, which opens the Books/Translations tabs (Robolectric's TabHost keeps its tabs off the screen). */
	private TabHost openTabs() throws Exception {
		openBibleTab();
		// The chapter link is sent first so Mark 1 is current when the menu opens, which
		// pickBookAndChapter relies on to find Mark marked.
		pageGoesTo("fcbhbible:newchapter:Mark:1");
		title().performClick();
		device.run(1000);
		assertTrue(device.current() instanceof FragmentHostActivity);
		// android.R.id.tabhost is the framework id that a TabHost layout uses.
		return (TabHost) device.current().findViewById(android.R.id.tabhost);
	}

	@Test
	public void pickBookAndChapter() throws Exception {
		TabHost tabs = openTabs();
		assertEquals("Books", tabs.getCurrentTabTag());
		assertNotNull(shadowOf(tabs).getSpecByTag("Translations"));
		// Mark carries the selected marker because it is the book in the current chapter.
		assertEquals(R.drawable.bible_menu_item_selected, indicator(device.current(), "Mark", R.id.bible_book_current));
		tapRow("Matthew");
		// Tapping a book opens its chapter list; tapping chapter 1 closes the menu and loads MAT/1
		// in the first activity.
		tapRow("1");
		assertEquals(main, device.current());
		assertEquals(TEXT + "EN/KJV/MAT/1", device.page(web()));
	}

	@Test
	public void changeTranslation() throws Exception {
		openTabs().setCurrentTabByTag("Translations");
		device.run(1000);
		assertEquals(R.drawable.bible_menu_item_selected, indicator(device.current(), "King James Version", R.id.bible_translation_current));
		assertEquals(R.drawable.bible_menu_item, indicator(device.current(), "World English Bible", R.id.bible_translation_current));
		// Translations are grouped by language. Tapping English stays in the menu host, and
		// tapping a translation returns to main with the same book and chapter but the WEB
		// version.
		tapRow("English");
		assertTrue(device.current() instanceof FragmentHostActivity);
		tapRow("World English Bible");
		assertEquals(main, device.current());
		assertEquals(TEXT + "EN/WEB/MRK/1", device.page(web()));
	}

	@Test
	public void listenToChapter() throws Exception {
		openBibleTab();
		// A playlist link with chapter 0 is handled but leaves main current.
		assertTrue(pageGoesTo("fcbhbible:playlist:EN:KJV:MRK:0"));
		assertEquals(main, device.current());
		// Chapter 2 with a PARAMETERS suffix opens the player in a new host activity, whose track
		// is titled Mark 2.
		assertTrue(pageGoesTo("fcbhbible:playlist:EN:KJV:MRK:2:PARAMETERS:.2."));
		device.run(500);
		assertTrue(device.current() instanceof FragmentHostActivity);
		assertEquals("Mark 2", AudioPlayerManager.getInstance().getCurrentTrack().title);
		assertNotNull(shown(device.current(), "Mark 2"));
	}

	@Test
	public void linksAreReadByPositionWithOrWithoutParameters() {
		BibleHandler handler = new BibleHandler();
		handler.UpdateFromUrl("fcbhbible:playlist:EN:WEB:JHN:3");
		// Fields are read by position after the scheme and action: language, version, book,
		// chapter. Without a PARAMETERS part, parameters stays null.
		assertEquals("WEB JHN 3", handler.version + " " + handler.book + " " + handler.chapter);
		assertNull(handler.parameters);
		handler.UpdateFromUrl("fcbhbible:playlist:EN:KJV:MRK:2:PARAMETERS:.2.3.");
		assertEquals(".2.3.", handler.parameters);
		// Chapter links carry the book title URL-encoded; %20 becomes a space in the display name.
		handler.UpdateFromChapter("fcbhbible:newchapter:Song%20of%20Songs:4");
		assertEquals("Song of Songs 4", handler.getDisplayName());
	}

	@Test
	public void configNeedsEveryFieldAndFallsBackToMark1() {
		BibleHandler handler = new BibleHandler();
		new BibleParser().parse("<data><organizationid>7</organizationid><organization>O</organization><chaptertoload>http://b/text</chaptertoload>"
				+ "<languagetoload>EN</languagetoload><versiontoload>KJV</versiontoload></data>", handler);
		// With every field present, the parser falls back to Mark chapter 1 and flags the text for
		// reload.
		assertEquals("7 Mark 1", handler.organizationId + " " + handler.book + " " + handler.chapter);
		assertTrue(handler.shouldReloadBibleText);
		BibleHandler partial = new BibleHandler();
		try {
			// A config missing fields throws a RuntimeException and leaves shouldReloadBibleText
			// false.
			new BibleParser().parse("<data><organization>O</organization></data>", partial);
			fail();
		} catch (RuntimeException expected) {
			assertFalse(partial.shouldReloadBibleText);
		}
	}

	@Test
	public void unreadableListGivesNoItems() {
		// A body that is not JSON, such as a plain not-found message, parses to null rather than
		// throwing.
		assertNull(new BibleBookParser().parse("Not found: /bible/books/EN/XYZ.json"));
	}
}
