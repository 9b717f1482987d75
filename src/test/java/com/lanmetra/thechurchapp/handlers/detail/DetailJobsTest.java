/*
 * Exercises the detail screens on a simulated device: media detail with audio, downloads and
 * video, then event detail and app detail. Each test opens a screen as a user would, either from a
 * row of the home table or by starting a handler's fragment on top of the main activity. It then
 * reads the shown texts and taps views by label. Every action is followed by device.run before its
 * result is checked. Intents that leave the app are read from device.outside, whose newest entry
 * lastOutside returns. Audio state lives in static AudioPlayerManager and AudioDownloads, so
 * forgetAudio resets both after every test.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.internal.view.menu.ActionMenuItemView;
import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.MainActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.appDetail.AppDetailHandler;
import com.lanmetra.thechurchapp.handlers.audio.AudioDownloads;
import com.lanmetra.thechurchapp.handlers.audio.AudioHandler;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayerManager;
import com.lanmetra.thechurchapp.handlers.audio.AudioTrack;
import com.lanmetra.thechurchapp.handlers.audio.PlayerState;
import com.lanmetra.thechurchapp.handlers.browser.ExternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.browser.InternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.eventDetail.EventDetailHandler;
import com.lanmetra.thechurchapp.handlers.eventDetail.EventDetailParser;
import com.lanmetra.thechurchapp.handlers.grid.GridHandler;
import com.lanmetra.thechurchapp.handlers.system.PhoneHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.widgets.detail.MapItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Media detail with audio, downloads and video, event detail and app detail, run from the sample church. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailJobsTest.CopyingPendingIntent.class)
public class DetailJobsTest {
	/** A device keeps a copy of the intent a PendingIntent is made from; Robolectric keeps the caller's object. */
	@Implements(PendingIntent.class)
	public static class CopyingPendingIntent extends ShadowPendingIntent {
		/**
		 * Replaces getBroadcast so the PendingIntent wraps a new Intent copied from the caller's.
		 * A caller that keeps editing its own Intent object afterwards then cannot change a
		 * pending intent already made from it.
		 */
		@Implementation
		protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
			return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
		}
	}

	/**
	 * JUnit builds a new instance for each test method, so every test gets a fresh Device from
	 * this constructor.
	 */
	private final Device device;

	public DetailJobsTest() throws Exception {
		device = new Device();
	}

	/**
	 * The player and the download list are static and would otherwise reach the next test. The
	 * download test, for one, reads entry 0 of the list and needs it empty at the start.
	 */
	@After
	public void forgetAudio() {
		AudioPlayerManager.dispose();
		AudioDownloads.getTracks().clear();
	}

	/**
	 * isShown is false when the view or any ancestor is not VISIBLE, or the view is not attached
	 * to a window, so views on hidden tabs or collapsed layouts are left out.
	 */
	private static List<View> shown(View root) {
		List<View> shown = new ArrayList<>();
		for (View v : Device.views(root)) {
			if (v.isShown()) {
				shown.add(v);
			}
		}
		return shown;
	}

	/**
	 * Keeps the order Device.views yields. The button-row assertions compare whole lists with
	 * assertEquals, so they depend on that order.
	 */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (View v : shown(root)) {
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	private static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Clicks the shown view with this text or description, or the clickable view around it. */
	private void tap(Activity a, String label) {
		// A view matches on its text if it is a TextView, or on its content description.
		// String.valueOf turns a missing description into the text "null".
		for (View v : shown(a.getWindow().getDecorView())) {
			if ((v instanceof TextView && label.contentEquals(((TextView) v).getText())) || label.contentEquals(String.valueOf(v.getContentDescription()))) {
				// Climbs from the matched view through View parents to the first one with a click
				// listener, so a label inside a button layout clicks the button. The climb stops
				// when a parent is not a View, and the search then goes on to other matches.
				for (View c = v; c != null; c = (c.getParent() instanceof View) ? (View) c.getParent() : null) {
					if (c.hasOnClickListeners()) {
						c.performClick();
						device.run(500);
						return;
					}
				}
			}
		}
		// Reached only when no shown view matches, or no match has a clickable ancestor.
		fail("nothing shows " + label);
	}

	/** Opens a row of the home table, as the user does. */
	private Activity open(String row) {
		// Searches shown ListViews for a TableRow item whose name equals the row. It clicks by
		// position with no row view and uses the position as the id, then returns whatever
		// activity is on top afterwards.
		Activity main = device.launch(null);
		for (View v : shown(main.getWindow().getDecorView())) {
			if (v instanceof ListView) {
				ListView list = (ListView) v;
				for (int i = 0; i < list.getCount(); i++) {
					if (list.getItemAtPosition(i) instanceof TableRow && row.equals(((TableRow) list.getItemAtPosition(i)).getName())) {
						list.performItemClick(null, i, i);
						device.run(800);
						return device.current();
					}
				}
			}
		}
		// Thrown when no shown list holds a TableRow with that exact name.
		throw new AssertionError("no row " + row);
	}

	/**
	 * The handler a screen was started with, taken from its intent extra. Tests check its class to
	 * learn which screen opened.
	 */
	private static Object handlerOf(Activity a) {
		return a.getIntent().getParcelableExtra("keyHandlerParcel");
	}

	/**
	 * The newest intent sent outside the app. It throws IndexOutOfBoundsException if none has been
	 * sent yet.
	 */
	private Intent lastOutside() {
		return device.outside.get(device.outside.size() - 1);
	}

	@Test
	public void mediaDetailShowsItsContentAndButtonsNavigate() {
		Activity a = open("Latest Sermon");
		assertTrue(texts(a).containsAll(Arrays.asList("Grace Abounds", "Pastor Ann Miller", "Sunday, March 1, 2015", "Romans 5:1-11", "Series: Good News",
				"Where sin increased, grace increased all the more. A message on peace with God and the hope that does not disappoint.")));
		assertNotNull(((ImageView) a.findViewById(R.id.detail_artwork)).getDrawable());
		assertTrue(a.findViewById(R.id.detail_sharing).isShown());
		// the feed's sharing element is offered in the action bar too
		assertTrue(shown(a.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof ActionMenuItemView && "Share".contentEquals(((TextView) v).getText())));
		// The pre-buttons appear in the order the feed lists them, with the audio and download
		// buttons first.
		assertEquals(Arrays.asList("Listen", "Download", "Sermon Notes", "Upcoming Event"), texts(a.findViewById(R.id.detail_pre_buttons)));
		assertEquals(Arrays.asList("About the Series"), texts(a.findViewById(R.id.detail_post_buttons)));

		// Sermon Notes leaves the app with a VIEW intent, while Upcoming Event opens event detail
		// inside it. Back and a run then put the media detail on top again, so the next tap on a
		// works.
		tap(a, "Sermon Notes");
		assertEquals("android.intent.action.VIEW http://www.church.example/articles/welcome.html", Device.describe(lastOutside()));
		tap(a, "Upcoming Event");
		assertTrue(handlerOf(device.current()) instanceof EventDetailHandler);
		device.back();
		device.run(300);
		// The series page is a plain detail: no video, no audio button, and only its own
		// pre-button.
		tap(a, "About the Series");
		Activity plain = device.current();
		assertTrue(texts(plain).contains("Good News"));
		assertFalse(plain.findViewById(R.id.video_container).isShown());
		assertNull(plain.findViewById(R.id.detail_play_audio_button_action_main));
		assertEquals(Arrays.asList("All Sermons"), texts(plain.findViewById(R.id.detail_pre_buttons)));
	}

	/** The texts of the notification's views, with the given button clicked when not null. */
	private static List<String> notificationTexts(Notification n, Integer click) {
		// RemoteViews.apply inflates the notification layout into real views, using a new
		// FrameLayout as parent. Clicking one of those views fires whatever the notification
		// attached to it.
		View views = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		if (click != null) {
			views.findViewById(click).performClick();
		}
		List<String> texts = new ArrayList<>();
		for (View v : Device.views(views)) {
			// Visibility is read view by view because the inflated tree is never attached to a
			// window, so isShown would be false for all of it.
			if (v.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			} else if (v.getId() == R.id.notification_prev || v.getId() == R.id.notification_play || v.getId() == R.id.notification_next) {
				texts.add(v.getResources().getResourceEntryName(v.getId()));
			}
		}
		return texts;
	}

	/**
	 * Fails unless exactly one notification is posted, so a second player notification would break
	 * every caller.
	 */
	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	@Test
	public void listenPlaysTrackWithNotificationAndNowPlayingOpensPlayer() throws Exception {
		Activity a = open("Latest Sermon");
		tap(a, "Listen");
		AudioPlayerManager manager = AudioPlayerManager.getInstance();
		assertEquals(PlayerState.Playing, manager.getState());
		assertEquals("Grace Abounds", ((TextView) device.current().findViewById(R.id.audio_title)).getText().toString());
		// With a single track the notification shows only the play button, labelled Pause while
		// playing, then Close.
		assertEquals(Arrays.asList("Grace Abounds", "Pastor Ann Miller", "notification_play", "Pause", "Close"), notificationTexts(notification(), null));

		// Clicking play sends its pending intent. The run lets it arrive and pause the player.
		notificationTexts(notification(), R.id.notification_play);
		device.run(200);
		assertEquals(PlayerState.Paused, manager.getState());

		AudioTrack second = new AudioTrack();
		second.title = "Second";
		second.setAudioUrl(new URL("http://api.church.example/media/sermon.mp3?2"));
		// A two-track playlist starting at index 0 adds the previous and next buttons. Clicking
		// next moves the current track to the second one.
		manager.setPlaylist(Arrays.asList(manager.getCurrentTrack(), second), 0, null);
		device.run(300);
		assertEquals(Arrays.asList("Grace Abounds", "Pastor Ann Miller", "notification_prev", "Previous", "notification_play", "Pause", "notification_next", "Next", "Close"),
				notificationTexts(notification(), R.id.notification_next));
		device.run(300);
		assertEquals(second, manager.getCurrentTrack());

		// Two backs return to home, whose Now playing button reopens the player on the track now
		// current.
		device.back();
		device.back();
		device.run(300);
		tap(device.current(), a.getString(R.string.nowplaying_button));
		assertTrue(handlerOf(device.current()) instanceof AudioHandler);
		assertEquals("Second", ((TextView) device.current().findViewById(R.id.audio_title)).getText().toString());
	}

	@Test
	public void downloadStoresTrackAndDownloadsListShowsIt() {
		Activity a = open("Latest Sermon");
		// Downloads need mounted external storage; with unmounted storage the next test shows they
		// are refused.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.detail_play_audio_button_action_cap).performClick();
		device.run(1500);
		AudioTrack track = AudioDownloads.getTracks().get(0);
		assertEquals(AudioTrack.DownloadState.DOWNLOAD_COMPLETE, track.downloadState);
		// The stored file must be as long as the stub file the device serves for the track's URL.
		assertEquals(new File("stubs/content/api.church.example/media/sermon.mp3").length(), track.localFile.length());
		assertEquals(R.drawable.icon_button_downloaded_mediadetail,
				shadowOf(((ImageView) a.findViewById(R.id.detail_play_audio_icon_download)).getBackground()).getCreatedFromResId());

		// The same button, now that the track is downloaded, opens the audio screen on its
		// downloads list instead.
		a.findViewById(R.id.detail_play_audio_button_action_cap).performClick();
		device.run(500);
		assertTrue(((AudioHandler) handlerOf(device.current())).navigateToDownloads);
		assertTrue(texts(device.current().findViewById(android.R.id.list)).containsAll(Arrays.asList("Grace Abounds", "Downloaded")));
	}

	@Test
	public void downloadRefusedWithoutStorageAndFailedDownloadStaysOnline() throws Exception {
		Activity a = open("Latest Sermon");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		a.findViewById(R.id.detail_play_audio_button_action_cap).performClick();
		// With storage unmounted the click shows a toast naming the track in quotes and stores
		// nothing.
		assertEquals(a.getString(R.string.audioTrackUnableToDownload, "\"Grace Abounds\""), ShadowToast.getTextOfLatestToast());
		assertTrue(AudioDownloads.getTracks().isEmpty());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AudioTrack missing = new AudioTrack();
		missing.setAudioUrl(new URL("http://api.church.example/media/missing.mp3"));
		// A download that fails resets the track to ONLINE_FILE and keeps it out of the download
		// list.
		AudioDownloads.startDownload(missing, null);
		device.run(1000);
		assertEquals(AudioTrack.DownloadState.ONLINE_FILE, missing.downloadState);
		assertTrue(AudioDownloads.getTracks().isEmpty());
	}

	@Test
	public void videoPlaysItsUrlAndListenPausesIt() {
		Activity a = open("Latest Sermon");
		tap(a, a.getString(R.string.video_play));
		device.run(300);
		// Keeps the last VideoView found in the container, or null if there is none.
		VideoView video = null;
		for (View v : Device.views(a.findViewById(R.id.video_container))) {
			video = (v instanceof VideoView) ? (VideoView) v : video;
		}
		assertEquals("http://api.church.example/media/sermon.m3u8", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());

		// Starting audio pauses the playing video.
		tap(a, "Listen");
		assertFalse(video.isPlaying());
		assertEquals(PlayerState.Playing, AudioPlayerManager.getInstance().getState());
	}

	@Test
	public void buttonsTakeHandlerAndLinkAndroidFirstAndNothingCarriesOver() {
		MediaDetailHandler h = new MediaDetailHandler();
		// Parses straight into a handler with no screen. The first button has both the Android and
		// the plain forms, and the Android forms win: phone over grid, and 555 over /x.
		new MediaDetailParser().parse("<data><content><prebuttons>"
				+ "<button><name>Call</name><handlerandroid>phone</handlerandroid><handler>grid</handler><link>/x</link><linkandroid>555</linkandroid></button>"
				+ "<button><name>Grid</name><handler>grid</handler></button></prebuttons>"
				+ "<postbuttons><button><name>Web</name><handler>externalBrowser</handler><link>http://www.church.example/</link></button></postbuttons></content></data>", h);
		NavigationHandler call = h.getButtons(0).get(0).getNavigationHandler();
		assertTrue(call instanceof PhoneHandler);
		assertTrue(call.getFeedSource().toString().endsWith("555"));
		NavigationHandler grid = h.getButtons(0).get(1).getNavigationHandler();
		assertTrue(grid instanceof GridHandler);
		// A button with no link gets a null feed source. Post-buttons are read with getButtons(1).
		assertNull(grid.getFeedSource());
		assertTrue(h.getButtons(1).get(0).getNavigationHandler() instanceof ExternalBrowserHandler);
		// The feed has no audio or video element, so neither is reported.
		assertFalse(h.hasAudio() || h.hasVideo());
	}

	@Test
	public void eventDetailShowsEventAndRowsAct() {
		Activity a = open("Upcoming Event");
		List<String> texts = texts(a);
		assertTrue(texts.containsAll(Arrays.asList("Easter Sunday Service", "Main Campus", "Date/Time", "Sample Church – Main Campus\n1 Main Street\nSpringfield", "Phone", "Website", "Childcare")));
		// Joining with a bar separator checks that some shown text begins with the date and time,
		// whatever follows it.
		assertTrue(String.join("|", texts).contains("|Sunday, April 5, 2015, 10:00"));
		assertNotNull(a.findViewById(R.id.artwork));
		// Keeps the last shown MapItem; its first pin must hold the exact latitude, with delta 0.
		MapItem map = null;
		for (View v : shown(a.getWindow().getDecorView())) {
			map = (v instanceof MapItem) ? (MapItem) v : map;
		}
		assertEquals(40.7128, map.getLocationPins().get(0).getLatitude(), 0);

		// Add to calendar sends an INSERT intent. The end extra is 5,400,000 ms after the begin
		// extra, which is ninety minutes.
		tap(a, a.getString(R.string.event_detail_add_to_calendar));
		Intent insert = lastOutside();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(1428228000000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(1428233400000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		assertEquals("Easter Sunday Service", insert.getStringExtra(CalendarContract.Events.TITLE));
		assertTrue(insert.getStringExtra(CalendarContract.Events.DESCRIPTION).endsWith("breakfast for the whole family."));
		assertTrue(insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION).startsWith("Sample Church – Main Campus"));
		tap(a, "Phone");
		assertEquals("android.intent.action.DIAL tel:5550100100", Device.describe(lastOutside()));
		// Share hands out an intent carrying the send intent as EXTRA_INTENT, as a chooser does.
		// The shared text is the title followed by the event's address.
		tap(a, a.getString(R.string.share));
		Intent send = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Easter Sunday Service http://www.church.example/easter", send.getStringExtra(Intent.EXTRA_TEXT));
		// Website opens the in-app browser. Back then returns to the event, still showing its
		// rows.
		tap(a, "Website");
		assertTrue(handlerOf(device.current()) instanceof InternalBrowserHandler);
		device.back();
		device.run(500);
		assertTrue(texts(a).contains("Childcare"));
	}

	@Test
	public void eventShowsLoadingUntilItsFeedArrivesAndGoesToTheCalendarWithoutALocation() {
		Activity main = device.launch(null);
		EventDetailHandler h = new EventDetailHandler();
		// its feed is still on the way
		h.dataState = ActionHandler.DownloadState.LOADING;
		// The handler is still LOADING when its fragment starts, so the screen must show a
		// progress bar.
		FragmentHostActivity.startFragment(h.getFragment(), main);
		device.run(500);
		Activity a = device.current();
		assertTrue(shown(a.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof ProgressBar));
		// Delivering the JSON feed clears the progress bar. Because its location is null, the
		// calendar intent carries the title but no location extra.
		h.FeedLoaded("{\"title\": \"Picnic\", \"events\": [{\"startDate\": \"2015-06-01T10:00:00Z\"}], \"location\": null}");
		device.run(500);
		assertFalse(shown(a.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof ProgressBar));
		tap(a, main.getString(R.string.event_detail_add_to_calendar));
		assertEquals("Picnic", lastOutside().getStringExtra(CalendarContract.Events.TITLE));
		assertFalse(lastOutside().hasExtra(CalendarContract.Events.EVENT_LOCATION));
	}

	@Test
	public void eventParseClearsEarlierTextsAndNoImageLayoutOffersDirections() {
		Activity main = device.launch(null);
		// A first parse into another handler must not leak its subtitle or image into the next
		// one, which parses only a text.
		new EventDetailParser().parse("<data><content><text>Old</text><alttext>Old alt</alttext><image>http://api.church.example/images/event-header.png</image></content></data>", new EventDetailHandler());
		EventDetailHandler h = new EventDetailHandler();
		new EventDetailParser().parse("<data><content><text>Picnic</text></content></data>", h);
		assertNull(h.subtitle);
		assertNull(h.getImageUrl(320));
		// The location is filled by hand and the state set to DOWNLOAD_COMPLETE, so the fragment
		// shows the data rather than a progress bar.
		h.location.addAddressLine("1 Park Road");
		h.location.setLatitude(40.1);
		h.location.setLongitude(-74.1);
		h.dataState = ActionHandler.DownloadState.DOWNLOAD_COMPLETE;
		FragmentHostActivity.startFragment(h.getFragment(), main);
		device.run(500);
		Activity a = device.current();
		// With no image URL the layout has no artwork view at all.
		assertNull(a.findViewById(R.id.artwork));
		// Every MapItem is hidden and onDataReady called again, after which a Directions view must
		// be there to tap.
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof MapItem) {
				v.setVisibility(View.GONE);
			}
		}
		h.getFragment().onDataReady();
		tap(a, a.getString(R.string.directions_field_text));
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		// The address shows up in the maps URL with its space encoded as a plus.
		assertTrue(lastOutside().getDataString().contains("Park+Road"));
	}

	@Test
	public void appDetailShowsAppAndStartLaunchesItsKey() {
		Activity a = open("Kids App");
		assertTrue(handlerOf(a) instanceof AppDetailHandler);
		assertTrue(texts(a).containsAll(Arrays.asList("Kids App", "By Sample Church", "Free", "Version", "3.2.1", "Size", "8 MB")));
		assertFalse(a.findViewById(R.id.app_detail_description).isShown());
		assertNotNull(((ImageView) a.findViewById(R.id.app_detail_artwork)).getDrawable());

		// Start launches MainActivity with the app's key as the appKey extra. The long run lets
		// the new main activity load its home table.
		tap(a, a.getString(R.string.app_detail_start));
		device.run(3000);
		Activity started = device.current();
		assertEquals(MainActivity.class, started.getClass());
		assertEquals("H2JCJT", started.getIntent().getStringExtra("appKey"));
		assertTrue(texts(started).contains("Latest Sermon"));
	}
}
