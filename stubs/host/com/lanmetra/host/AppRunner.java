// Host stand-in for a phone: starts the app under Robolectric and obeys commands from stdin or -Dapp.script="a;b;c".
package com.lanmetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Not a test: its name keeps it out of surefire's run; main() runs it through JUnitCore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	private static final String HELP = "commands: text | tap <text> | type <field> <text> | hold <text> <ms> | link <text> | tab <n> | back | menu | intents | shot <name> | wait <ms> | gps <lat> <lon> | quit";

	private Device device;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppRunner.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		String qualifiers = System.getProperty("app.qualifiers", "");
		if (!qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		device = new Device();
		String uri = System.getProperty("app.uri", "");
		System.out.println(HELP);
		device.launch(uri.isEmpty() ? null : Uri.parse(uri));
		System.out.println("[" + name(device.current()) + "]");
		String script = System.getProperty("app.script", "").trim();
		Iterator<String> commands;
		BufferedReader in = null;
		if (!script.isEmpty()) {
			commands = Arrays.asList(script.split(";")).iterator();
		} else {
			in = new BufferedReader(new InputStreamReader(System.in));
			commands = null;
		}
		while (true) {
			String line;
			if (commands != null) {
				if (!commands.hasNext()) {
					break;
				}
				line = commands.next().trim();
				System.out.println("> " + line);
			} else {
				System.out.print("> ");
				System.out.flush();
				if ((line = in.readLine()) == null) {
					break;
				}
				line = line.trim();
			}
			if (line.equals("quit")) {
				break;
			}
			if (line.isEmpty()) {
				continue;
			}
			Activity before = device.current();
			int toasts = ShadowToast.shownToastCount();
			try {
				execute(line);
			} catch (Exception | LinkageError | AssertionError e) {
				System.out.println("error: " + e);
				e.printStackTrace(System.out);
			}
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("(toast: " + ShadowToast.getTextOfLatestToast().replaceAll("\\s*\\n\\s*", " / ") + ")");
			}
			if (device.current() != before) {
				System.out.println("[" + name(device.current()) + "]");
			}
		}
	}

	private void execute(String line) throws Exception {
		String[] words = line.split("\\s+", 2);
		String arg = words.length > 1 ? words[1].trim() : "";
		Activity activity = device.current();
		if (activity == null && !words[0].equals("intents")) {
			System.out.println(name(null));
			return;
		}
		switch (words[0]) {
		case "text":
			text(activity);
			return;
		case "intents":
			for (int i = 0; i < device.outside.size(); i++) {
				System.out.println(i + ": " + Device.describe(device.outside.get(i)));
			}
			return;
		case "shot":
			File file = new File("target/app-session", (arg.isEmpty() ? "screen" : arg) + ".png");
			file.getParentFile().mkdirs();
			Bitmap bitmap = Device.draw(activity.getWindow().getDecorView());
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
			return;
		case "wait":
			device.run(Long.parseLong(arg));
			return;
		case "tap":
			tap(activity, arg);
			break;
		case "type":
			type(activity, arg);
			break;
		case "hold":
			hold(activity, arg.replaceFirst("\\s+\\d+$", ""), Long.parseLong(arg.replaceFirst(".*\\s", "")));
			break;
		case "link":
			link(activity, arg);
			break;
		case "tab":
			ActionBar bar = activity.getActionBar();
			if (bar == null || bar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS) {
				System.out.println("no tabs here");
				return;
			}
			bar.setSelectedNavigationItem(Integer.parseInt(arg));
			break;
		case "back":
			device.back();
			break;
		case "menu":
			// Only the action bar's home item (android.R.id.home) is selected here; no options
			// menu is opened, as the menu key would do on a device.
			shadowOf(activity).clickMenuItem(android.R.id.home);
			break;
		case "gps":
			String[] latLon = arg.split("[\\s,]+");
			device.gps(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
			break;
		default:
			System.out.println(HELP);
			return;
		}
		device.run(500);
	}

	private static String name(Activity activity) {
		return (activity == null) ? "no activity: the app has ended" : activity.getClass().getSimpleName();
	}

	/** The activity's window first, then any dialog or popup above it. */
	private List<View> roots(Activity activity) {
		List<View> roots = new ArrayList<>();
		View decor = activity.getWindow().getDecorView();
		roots.add(decor);
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		List<View> covered = new ArrayList<>();
		for (Activity other : device.activities()) {
			covered.add(other.getWindow().getDecorView());
		}
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (!covered.contains(root) && root.isShown()) {
				roots.add(root);
			}
		}
		return roots;
	}

	/** A view's text (an empty field's hint), else its description. */
	private static String label(View view) {
		CharSequence text = !(view instanceof TextView) ? null : ((TextView) view).length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
		if (text != null && text.toString().trim().length() > 0) {
			return text.toString().trim().replaceAll("\\s*\\n\\s*", " / ");
		}
		CharSequence description = view.getContentDescription();
		if (description != null && description.length() > 0) {
			return "[" + description + "]";
		}
		return null;
	}

	private static boolean visible(View view) {
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	private void text(Activity activity) {
		if (activity == null) {
			return;
		}
		System.out.println("[" + name(activity) + "]");
		ActionBar bar = activity.getActionBar();
		if (bar != null && bar.isShowing() && bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
			StringBuilder tabs = new StringBuilder("tabs:");
			for (int i = 0; i < bar.getTabCount(); i++) {
				tabs.append(i == 0 ? " " : " | ").append(i).append(' ').append(bar.getTabAt(i).getText())
						.append(i == bar.getSelectedNavigationIndex() ? " *" : "");
			}
			System.out.println(tabs);
		}
		for (View root : roots(activity)) {
			for (View view : Device.views(root)) {
				if (!visible(view) && !shownWeb(view)) {
					continue;
				}
				String label = (view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate()) ? "(loading)" : label(view);
				if (label != null) {
					System.out.println("  " + (label.length() > 160 ? label.substring(0, 160) + "..." : label));
				}
				if (view instanceof WebView) {
					String url = device.page((WebView) view);
					String html = html((WebView) view);
					String shown = (html != null) ? html.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim() : "";
					System.out.println("  web: " + (url != null ? url + " " : "")
							+ (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
				}
			}
		}
	}

	/** Robolectric's WebView has no engine to size it: it counts where its parent shows. */
	private static boolean shownWeb(View view) {
		return view instanceof WebView && view.isShown() && visible((View) view.getParent());
	}

	/** The HTML the WebView shows: the data it was given, else the page it was pointed at. */
	private String html(WebView view) {
		ShadowWebView web = shadowOf(view);
		ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
		return (data != null) ? data.data : (web.getLastLoadData() != null ? web.getLastLoadData().data : fetch(device.page(view)));
	}

	/** The page a WebView was pointed at, as its browser engine would get it. */
	private static String fetch(String url) {
		// Only addresses starting with "http" are fetched, with 3-second connect and read timeouts
		// and no scripts run, so a page that JavaScript builds shows as its raw HTML; other
		// schemes give null, and a failed fetch gives the exception text in brackets.
		if (url == null || !url.startsWith("http")) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return "(" + e + ")";
		}
	}

	/** The visible view showing text (exactly, else containing it), topmost window first. */
	private View find(List<View> roots, String text) {
		for (int pass = 0; pass < 2; pass++) {
			for (int r = roots.size() - 1; r >= 0; r--) {
				for (View view : Device.views(roots.get(r))) {
					String label = visible(view) ? label(view) : null;
					if (label != null && (pass == 0 ? label.equalsIgnoreCase(text) || label.equalsIgnoreCase("[" + text + "]")
							: label.toLowerCase().contains(text.toLowerCase()))) {
						return view;
					}
				}
			}
		}
		return null;
	}

	/** Scrolls a visible list or scroll view to the row or view showing text, as a user would; false if none has it. */
	private boolean reveal(List<View> roots, String text) {
		for (int r = roots.size() - 1; r >= 0; r--) {
			for (View view : Device.views(roots.get(r))) {
				if (!visible(view)) {
					continue;
				}
				if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
					AdapterView<?> list = (AdapterView<?>) view;
					for (int position = 0; position < list.getAdapter().getCount(); position++) {
						for (View part : Device.views(list.getAdapter().getView(position, null, list))) {
							String label = label(part);
							if (label != null && label.toLowerCase().contains(text.toLowerCase())) {
								list.setSelection(position);
								device.settle();
								return true;
							}
						}
					}
				} else if (view instanceof ScrollView) {
					for (View part : Device.views(view)) {
						String label = part.isShown() ? label(part) : null;
						if (label != null && label.toLowerCase().contains(text.toLowerCase())) {
							part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
							device.settle();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** performClick on the view showing text (or its clicking ancestor), or a list item click; overflow items show after tapping [More options]. */
	private void tap(Activity activity, String text) {
		View target = find(roots(activity), text);
		if (target == null && reveal(roots(activity), text)) {
			target = find(roots(activity), text);
		}
		if (target == null) {
			// Robolectric's TabHost draws no tab strip: a tab is chosen by its label
			for (View root : roots(activity)) {
				for (View view : Device.views(root)) {
					TabHost.TabSpec spec = (view instanceof TabHost && visible(view)) ? shadowOf((TabHost) view).getSpecByTag(text) : null;
					if (spec != null && text.equals(shadowOf(spec).getIndicatorLabel())) {
						((TabHost) view).setCurrentTabByTag(text);
						return;
					}
				}
			}
			System.out.println("nothing on the screen shows \"" + text + "\"");
			return;
		}
		for (View view = target; view != null; ) {
			ViewParent parent = view.getParent();
			if (view.hasOnClickListeners() || view instanceof CompoundButton) {
				view.performClick();
				return;
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (parent instanceof View) ? (View) parent : null;
		}
		target.performClick();
	}

	/** Puts the rest of the words into the visible text field shown by the first words (its hint or its text). */
	private void type(Activity activity, String words) {
		String[] parts = words.split("\\s+");
		for (int n = parts.length - 1; n > 0; n--) {
			View field = find(roots(activity), String.join(" ", Arrays.copyOf(parts, n)));
			if (field instanceof EditText) {
				((EditText) field).setText(String.join(" ", Arrays.copyOfRange(parts, n, parts.length)));
				return;
			}
		}
		System.out.println("no text field shows \"" + parts[0] + "\"");
	}

	/** Presses the screen where the view showing text is, lets ms pass and lifts the finger. */
	private void hold(Activity activity, String text, long ms) {
		View target = find(roots(activity), text);
		if (target == null) {
			System.out.println("nothing on the screen shows \"" + text + "\"");
			return;
		}
		int[] at = new int[2];
		target.getLocationInWindow(at);
		float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		View window = target.getRootView();
		// The press is just one down event and one up event at the view's centre, with no move
		// events between them, so any handling that watches the finger move sees nothing.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		device.run(ms);
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Follows the link showing text in the visible web page, as the browser engine would: its client may take it, else the page loads. */
	private void link(Activity activity, String text) {
		// An anchor is found by a regular expression, not by a parser, so only an <a> tag with a
		// double-quoted href and the exact text (spaces around it allowed, case ignored) matches;
		// an anchor with markup inside it or a single-quoted href is not followed.
		Pattern anchor = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>\\s*" + Pattern.quote(text) + "\\s*</a>", Pattern.CASE_INSENSITIVE);
		for (View root : roots(activity)) {
			for (View view : Device.views(root)) {
				String html = shownWeb(view) ? html((WebView) view) : null;
				Matcher a = anchor.matcher(html == null ? "" : html);
				if (a.find()) {
					WebView web = (WebView) view;
					if (!web.getWebViewClient().shouldOverrideUrlLoading(web, a.group(1))) {
						web.loadUrl(a.group(1));
					}
					return;
				}
			}
		}
		System.out.println("no web page shows a link \"" + text + "\"");
	}
}
