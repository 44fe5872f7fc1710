/*
 * Robolectric tests for the online tab, with the joke site served by JokeSite from a temporary
 * folder. JokeSite points the JVM's http proxy at a loopback server, so each test writes the feed
 * and page files it needs and then drives the activity through clicks. Loads run off the main
 * thread, so the tests use Tabs.waitFor and the dialog helper to wait for results. They cover feed
 * caching and refresh, copying and saving a joke, load failures and the back-key dialog.
 */
package org.vv.joke3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Joke2ActivityTest {

	/**
	 * Each test gets a fresh folder, so files written by one test are never served to another.
	 */
	@Rule
	public TemporaryFolder root = new TemporaryFolder();
	HttpServer site;
	Joke2Activity activity;

	@Before
	public void start() throws Exception {
		// The server must be up before the activity opens, because the proxy settings are applied
		// when it starts.
		site = JokeSite.start(root.getRoot());
		activity = (Joke2Activity) Tabs.open("TAB2").get();
	}

	@After
	public void stop() {
		site.stop(0);
	}

	// a gbk feed at /plus/rss/1.xml (the first category); item i links to /joke/i.html
	void feed(String... titles) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"gbk\"?><rss><channel>");
		for (int i = 0; i < titles.length; i++) {
			xml.append("<item><title>").append(titles[i]).append("</title><link>http://www.xiaohuayoumo.com/joke/")
					.append(i).append(".html</link><pubDate>2026-12-0").append(i + 1).append("</pubDate></item>");
		}
		write("plus/rss/1.xml", xml.append("</channel></rss>").toString(), "gbk");
	}

	// a page whose fourth styled div holds the joke as the site shows it
	void page(int i, String line1, String line2) throws Exception {
		write("joke/" + i + ".html", "<html><body><div style=\"a\">1</div><div style=\"b\">2</div><div style=\"c\">3</div>"
				+ "<div style=\"d\"><style>p{color:#333}</style>" + line1 + "<br>" + line2 + "<font>end</font></div></body></html>", "utf-8");
	}

	void write(String path, String text, String charset) throws Exception {
		File file = new File(root.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
	}

	void openCategory() throws Exception {
		// Hiding the list first means the wait below returns only once this load makes it visible
		// again, not because of a list left from a previous open.
		activity.lvSub.setVisibility(View.INVISIBLE);
		activity.gvCatelog.performItemClick(null, 0, 0);
		Tabs.waitFor(() -> activity.lvSub.getVisibility() == View.VISIBLE);
	}

	// the dialog that follows the progress dialog
	AlertDialog dialog() throws Exception {
		// Loads show the progress dialog first, so this waits for a different dialog that is
		// showing.
		Tabs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void categoryListsItsFeedCachedUntilRefreshed() throws Exception {
		feed("甲", "乙");
		openCategory();
		assertEquals(Arrays.asList("甲", "乙"), Tabs.texts(activity.lvSub));
		activity.btnHome.performClick();
		assertEquals(View.VISIBLE, activity.gvCatelog.getVisibility());
		assertEquals(View.INVISIBLE, activity.lvSub.getVisibility());
		feed("丙");
		openCategory();
		assertEquals(Arrays.asList("甲", "乙"), Tabs.texts(activity.lvSub));
		activity.btnRefresh.performClick();
		Tabs.waitFor(() -> Tabs.texts(activity.lvSub).equals(Arrays.asList("丙")));
		// An unclosed document cannot be parsed, so the refresh fails.
		write("plus/rss/1.xml", "<rss><channel><item>", "gbk");
		activity.btnRefresh.performClick();
		assertEquals("无法加载目录数据", shadowOf(dialog()).getMessage());
		assertEquals(Arrays.asList("丙"), Tabs.texts(activity.lvSub));
	}

	@Test
	public void titleShowsTheJokeToCopy() throws Exception {
		feed("甲");
		page(0, "第一行", "第二行");
		openCategory();
		activity.lvSub.performItemClick(null, 0, 0);
		AlertDialog dialog = dialog();
		assertEquals(Arrays.asList("第一行 第二行"), Tabs.texts(shadowOf(dialog).getView()));
		Tabs.press(dialog, AlertDialog.BUTTON_POSITIVE);
		String copied = activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
		// Whitespace is matched loosely, allowing the break between the lines to be copied as a
		// newline or spaces.
		assertTrue(copied, copied.matches("\\s*第一行\\s+第二行\\s*"));
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedJokesShowInTheFavoritesTabOnReturn() throws Exception {
		// Opening the favourites tab and pausing it first lets resume below test the reload in
		// onResume.
		ActivityController<? extends Activity> favorites = Tabs.open("TAB3").pause();
		feed("甲", "乙");
		page(0, "一", "二");
		page(1, "三", "四");
		openCategory();
		for (int i = 0; i < 2; i++) {
			activity.lvSub.performItemClick(null, i, i);
			// The neutral button saves the joke; this is done for both items, one after the other.
			Tabs.press(dialog(), AlertDialog.BUTTON_NEUTRAL);
			assertEquals("已添加到收藏夹", ShadowToast.getTextOfLatestToast());
		}
		favorites.resume();
		List<String> shown = Tabs.texts(favorites.get().findViewById(R.id.lv_favorite));
		// All whitespace is removed before comparing, so only the order of contents and dates is
		// checked: each joke's two lines, then its date.
		assertEquals("一二|2026-12-01|三四|2026-12-02", String.join("|", shown).replaceAll("\\s", ""));
	}

	@Test
	public void feedWithoutNetworkOrSiteCannotLoad() throws Exception {
		feed("甲");
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// A null active network makes NetworkDetector.detect return false.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.gvCatelog.performItemClick(null, 0, 0);
		AlertDialog dialog = dialog();
		assertEquals("无法加载目录数据", shadowOf(dialog).getMessage());
		// The pause and idle let any late main-thread work run, so the visibility check is not
		// made too early.
		Thread.sleep(300);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, activity.lvSub.getVisibility());

		Tabs.press(dialog, AlertDialog.BUTTON_POSITIVE);
		shadowOf(manager).setActiveNetworkInfo(network);
		// Only the first category's feed exists, so position 1 gets a 404 from the server.
		activity.gvCatelog.performItemClick(null, 1, 1);
		assertEquals("无法加载目录数据", shadowOf(dialog()).getMessage());
		assertEquals(View.INVISIBLE, activity.lvSub.getVisibility());

		// the connection drops halfway through the feed, then comes back
		Tabs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Declaring length 0 sends the body chunked; throwing after a partial write cuts the
		// connection before the document ends.
		site.createContext("/plus/rss/1.xml", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<?xml version=\"1.0\"?>\n<rss><channel>\n".getBytes());
			exchange.getResponseBody().flush();
			throw new IOException("dropped");
		});
		activity.gvCatelog.performItemClick(null, 0, 0);
		assertEquals("无法加载目录数据", shadowOf(dialog()).getMessage());
		// With the override removed, requests fall back to the root context and the saved feed
		// loads again.
		site.removeContext("/plus/rss/1.xml");
		openCategory();
		assertEquals(Arrays.asList("甲"), Tabs.texts(activity.lvSub));
	}

	@Test
	public void missingPageOrJokeCannotLoad() throws Exception {
		feed("甲", "乙");
		write("joke/1.html", "<html><body><div style=\"a\">1</div></body></html>", "utf-8");
		openCategory();
		for (int i = 0; i < 2; i++) {
			activity.lvSub.performItemClick(null, i, i);
			AlertDialog dialog = dialog();
			assertEquals("无法加载数据", shadowOf(dialog).getMessage());
			Tabs.press(dialog, AlertDialog.BUTTON_POSITIVE);
		}
	}

	@Test
	public void backKeyOffersToLeaveOrRate() throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Tabs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=org.vv.joke3", market.getDataString());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Tabs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
