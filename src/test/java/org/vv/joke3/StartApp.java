package org.vv.joke3;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start, with Robolectric as the host: launches MainActivity as the launcher does, taps each tab's
// radio button, opens that tab's activity from the tab's own intent and prints what its screen shows.
// Run: mvn -q test -Dtest=StartApp (the plain test run leaves it out)
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup runs create, start and resume, as a launch does.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_group);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			// The click changes the current tab, which Tabs.open reads next, so this order
			// matters.
			tab.performClick();
			Activity screen = Tabs.open(main.getTabHost()).get();
			System.out.println("== " + tab.getText() + " (" + screen.getClass().getSimpleName() + ") ==");
			for (String text : Tabs.texts(screen.findViewById(android.R.id.content))) {
				System.out.println(text);
			}
		}
	}
}
