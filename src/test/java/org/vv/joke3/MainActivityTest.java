/*
 * Robolectric tests for MainActivity: the four tabs it sets up, the radio buttons that switch
 * them, and the prompt shown on start when there is no network.
 */
package org.vv.joke3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithFourTabsThatTheRadioButtonsSwitch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		Class<?>[] screens = { Joke1Activity.class, Joke2Activity.class, FavoriteActivity.class, AboutActivity.class };
		String[] labels = { "笑话大全", "微博精选", "离线收藏", "关于" };
		// Tab tags run TAB1 to TAB4; each spec's label and intent target must match the same index
		// in the arrays above.
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag("TAB" + (i + 1));
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		// Clicking a radio button, not calling the TabHost, must change the current tab.
		main.findViewById(R.id.tab3).performClick();
		assertEquals("TAB3", tabHost.getCurrentTabTag());
		main.findViewById(R.id.tab1).performClick();
		assertEquals("TAB1", tabHost.getCurrentTabTag());
	}

	@Test
	public void withoutNetworkOffersTheWirelessSettings() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before setup so the check made while the activity starts sees
		// none.
		shadowOf(manager).setActiveNetworkInfo(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用，是否现在设置网络？", shadowOf(dialog).getMessage());
		// The positive button must start the wireless settings screen for a result, which is read
		// from the activity's started-for-result record.
		Tabs.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
	}
}
