/*
 * Robolectric tests for the two tabs that need no network: the bundled-joke grid and the about
 * screen. Each test opens its tab's activity through Tabs.open, which builds MainActivity and
 * starts the activity from the tab's own intent.
 */
package org.vv.joke3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BundledTabsTest {

	@Test
	public void collectionShowsTheBundledJokes() throws Exception {
		Joke1Activity activity = (Joke1Activity) Tabs.open("TAB1").get();
		// Expects the titles in the order the asset file lists them.
		assertEquals(Arrays.asList("迟到", "减肥", "问路"), Tabs.texts(activity.gvCatelog));
		// Position 2 is the third title, so the dialog must show that joke's title and content.
		activity.gvCatelog.performItemClick(null, 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("问路", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("跑着去"));
	}

	@Test
	public void aboutShowsTheIntroduction() throws Exception {
		Activity activity = Tabs.open("TAB4").get();
		// Collects every visible text under the content root and checks that the about
		// introduction string is among them.
		assertTrue(Tabs.texts(activity.findViewById(android.R.id.content))
				.contains(activity.getString(R.string.about_introduction)));
	}
}
